// Cloud code of the stand-in for the app's backend: the functions the app calls, written from its callers (content, purchases, account).
const crypto = require('crypto');
const fs = require('fs');
const media = require('../media');

const M = { useMasterKey: true };
const PUBLIC_URL = process.env.SNAPPDANCE_PUBLIC_URL || 'http://127.0.0.1:1337';
const VERIFY_TTL = 24 * 3600e3, RESET_TTL = 3600e3, RESET_ALLOWED_TTL = 10 * 60e3;

// Every pointer the client reads must arrive as a full object, at every level.
const BUNDLE_INCLUDES = ['package', 'linkedDocBundleAsset', 'bundleCategories.bundleSubcategories.bundleAssets.linkedBundleAsset'];
const bundleIncludes = (prefix = '') => BUNDLE_INCLUDES.map(p => prefix + p);
const query = (cls, includes = []) => { const q = new Parse.Query(cls); includes.forEach(i => q.include(i)); return q.limit(1000); };

// Localization rows for every *LocalizationKey (and coverImage) found in the result, in `language` or else English.
async function localizations(roots, language) {
  const keys = new Set(), seen = new Set();
  const walk = v => {
    if (Array.isArray(v)) return v.forEach(walk);
    if (!(v instanceof Parse.Object) || seen.has(v)) return;
    seen.add(v);
    for (const [k, val] of Object.entries(v.attributes)) {
      if (typeof val === 'string' && (k.endsWith('LocalizationKey') || k === 'coverImage')) keys.add(val);
      else walk(val);
    }
  };
  walk(roots);
  const lang = String(language || 'en').toLowerCase();
  const rows = await query('Localization').containedIn('key', [...keys]).containedIn('language', [lang, 'en']).find(M);
  const byKey = new Map();
  for (const r of rows) if (!byKey.has(r.get('key')) || r.get('language') === lang) byKey.set(r.get('key'), r);
  return [...byKey.values()];
}

const requireUser = user => { if (!user) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'A logged-in user is required'); };
const ownedBundles = user => query('UserBundle', ['user', ...bundleIncludes('bundle.')]).equalTo('user', user).find(M);
const ownedOffers = async user =>
  (await query('UserBundlesOffer', ['bundlesOffer.package']).equalTo('user', user).find(M)).map(r => r.get('bundlesOffer')).filter(Boolean);

// ---- content ----

Parse.Cloud.define('getFeaturedBundles', async ({ params }) => {
  const featuredBundles = await query('FeaturedBundle', bundleIncludes('bundle.')).ascending('order').find(M);
  return { featuredBundles, localizations: await localizations(featuredBundles, params.language) };
});

Parse.Cloud.define('allPackages', async ({ params }) => {
  const [packages, bundles, offers] = await Promise.all([
    query('Package').ascending('order').find(M),
    query('Bundle', bundleIncludes()).ascending('order').find(M),
    query('BundlesOffer', ['package']).ascending('order').find(M),
  ]);
  const of = (list, p) => list.filter(o => o.get('package') && o.get('package').id === p.id);
  return {
    packages: packages.map(p => ({ package: p, bundles: of(bundles, p), bundleOffers: of(offers, p) })),
    localizations: await localizations([packages, bundles, offers], params.language),
  };
});

Parse.Cloud.define('subscriptionOffers', async ({ params }) => {
  const subscriptionOffers = await query('SubscriptionOffer').ascending('order').find(M);
  return { subscriptionOffers, localizations: await localizations(subscriptionOffers, params.language) };
});

Parse.Cloud.define('bundleDetails', async ({ params }) => {
  const bundle = await query('Bundle', bundleIncludes()).equalTo('objectId', String(params.bundleID || '')).first(M);
  if (!bundle) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Bundle not found');
  const bundleOffers = bundle.get('package') ? await query('BundlesOffer', ['package']).equalTo('package', bundle.get('package')).find(M) : [];
  return { bundle, bundleOffers, localizations: await localizations([bundle, bundleOffers], params.language) };
});

Parse.Cloud.define('myPurchasedBundles', async ({ user, params }) => {
  requireUser(user);
  const [userBundles, userBundlesOffers] = await Promise.all([ownedBundles(user), ownedOffers(user)]);
  return { userBundles, userBundlesOffers, localizations: await localizations([userBundles, userBundlesOffers], params.language) };
});

// Curated playlists hold only assets the user may download: demos, or assets of bundles the user owns.
Parse.Cloud.define('bundlePlaylists', async ({ user, params }) => {
  const playlists = await query('BundlePlaylist', ['bundleAssets.linkedBundleAsset']).ascending('order').find(M);
  const owned = new Set();
  if (user) {
    const add = a => { if (a) { owned.add(a.id); add(a.get('linkedBundleAsset')); } };
    for (const ub of await ownedBundles(user)) {
      const b = ub.get('bundle');
      add(b.get('linkedDocBundleAsset'));
      (b.get('bundleCategories') || []).forEach(c => (c.get('bundleSubcategories') || []).forEach(s => (s.get('bundleAssets') || []).forEach(add)));
    }
  }
  const master = !!user && user.get('masterUser') === true;
  // Rebuilt rather than set(): a changed object would be encoded as a bare pointer.
  const bundlePlaylists = playlists.map(p => {
    const json = p.toJSON();
    const bundleAssets = (json.bundleAssets || []).filter(a => master || a.isDemo || owned.has(a.objectId));
    return Parse.Object.fromJSON({ ...json, className: 'BundlePlaylist', bundleAssets });
  });
  return { bundlePlaylists, localizations: await localizations(bundlePlaylists, params.language) };
});

// Never fails: the client calls it outside any error handling. Unknown keys give a URL that answers 404.
Parse.Cloud.define('cloudFrontSignedURL', ({ params }) => ({ signedUrl: `${PUBLIC_URL}/media/${encodeURIComponent(String(params.key || ''))}` }));

// ---- purchases: no store can vouch for a purchase token here, so nothing is verified and nothing is granted ----

const unverified = () => ({ success: false, validPurchases: [], message: 'Purchases cannot be verified by this server' });
Parse.Cloud.define('validateAndroidInAppPurchase', unverified);
Parse.Cloud.define('validateAndroidInAppPurchaseRestore', unverified);

// Stores the price on the user's ownership rows with this order id (there are none unless a test made them).
Parse.Cloud.define('setAndroidTransactionPrice', async ({ user, params }) => {
  requireUser(user);
  const rows = (await Promise.all(['UserBundle', 'UserBundlesOffer'].map(c =>
    query(c).equalTo('user', user).equalTo('orderId', String(params.orderId || '')).find(M)))).flat();
  rows.forEach(r => r.set({ price: Number(params.price), priceCurrency: String(params.priceCurrency || '') }));
  await Parse.Object.saveAll(rows, M);
  return { success: rows.length > 0 };
});

// ---- account ----

// E.164 by rule (no lookup service): "+" or "00" keeps the country code, else the region's calling code is prefixed.
const CALLING_CODES = {
  us: '1', ca: '1', gb: '44', ie: '353', de: '49', fr: '33', es: '34', it: '39', nl: '31', be: '32', ch: '41', at: '43', se: '46',
  no: '47', dk: '45', fi: '358', pl: '48', pt: '351', gr: '30', cz: '420', ru: '7', ua: '380', tr: '90', il: '972', ae: '971',
  in: '91', cn: '86', hk: '852', tw: '886', jp: '81', kr: '82', sg: '65', my: '60', th: '66', vn: '84', id: '62', ph: '63',
  au: '61', nz: '64', za: '27', ng: '234', eg: '20', br: '55', mx: '52', ar: '54', cl: '56', co: '57', pe: '51',
};
function toE164(input, region) {
  const s = String(input || '').trim();
  if (!/^\+?[\d\s().\/-]+$/.test(s)) return null;
  let digits = s.replace(/\D/g, '');
  if (!s.startsWith('+')) {
    if (digits.startsWith('00')) digits = digits.slice(2);
    else {
      const cc = CALLING_CODES[String(region || '').toLowerCase()] || '1';
      if (cc === '1' && digits.length === 11 && digits.startsWith('1')) digits = digits.slice(1);
      else if (cc !== '1') digits = digits.replace(/^0/, '');
      digits = cc + digits;
    }
  }
  if (digits.startsWith('1') ? digits.length !== 11 : digits.length < 8 || digits.length > 15) return null;
  return '+' + digits;
}

Parse.Cloud.define('twilioPhoneLookup', ({ params }) => {
  const phoneNumber = toE164(params.phoneNumber, params.region);
  return phoneNumber ? { phoneNumber } : {};
});

const findUser = username => query(Parse.User).equalTo('username', String(username || '').trim()).first(M);

// The code that SMS or e-mail would carry is kept in Outbox (master key only).
async function sendCode(username, kind) {
  const row = new Parse.Object('Outbox', { username, kind, code: String(crypto.randomInt(0, 1e6)).padStart(6, '0') });
  row.setACL(new Parse.ACL());
  return row.save(null, M);
}
const latestCode = (username, kind, ttl) => query('Outbox').equalTo('username', username).equalTo('kind', kind)
  .doesNotExist('usedAt').greaterThan('createdAt', new Date(Date.now() - ttl)).descending('createdAt').first(M);

Parse.Cloud.afterSave(Parse.User, async ({ object, original }) => {
  if (!original && !object.get('accountVerified')) await sendCode(object.get('username'), 'verify');
});

Parse.Cloud.beforeSave(Parse.User, ({ object, original, master }) => {
  if (master) return;
  if (object.get('masterUser') !== (original && original.get('masterUser'))) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'masterUser can only be set by the server');
  if (!original) object.set('accountVerified', false);
});

// Error codes come only from the client's enums: VerifyCodeErrorCode (1 user not found, 2 code incorrect, 3 already verified),
// ForgotPasswordErrorCode and ResetPasswordErrorCode (1 user not found).
const fail = errorCode => (errorCode ? { success: false, errorCode } : { success: false });

Parse.Cloud.define('resendAccountVerificationCode', async ({ params }) => {
  const user = await findUser(params.username);
  if (!user) return fail(1);
  if (user.get('accountVerified')) return fail(3);
  await sendCode(user.get('username'), 'verify');
  return { success: true };
});

Parse.Cloud.define('verifyAccount', async ({ params }) => {
  const user = await findUser(params.username);
  if (!user) return fail(1);
  if (user.get('accountVerified')) return fail(3);
  const row = await latestCode(user.get('username'), 'verify', VERIFY_TTL);
  if (!row || row.get('code') !== String(params.code || '').trim()) return fail(2);
  await Parse.Object.saveAll([user.set('accountVerified', true), row.set('usedAt', new Date())], M);
  return { success: true };
});

Parse.Cloud.define('forgotPassword', async ({ params }) => {
  const user = await findUser(params.username);
  if (!user) return fail(1);
  await sendCode(user.get('username'), 'reset');
  return { success: true };
});

// A correct code allows one resetPassword for the user within RESET_ALLOWED_TTL (the next call carries no code).
Parse.Cloud.define('verifyResetPassword', async ({ params }) => {
  const user = await findUser(params.username);
  if (!user) return fail(1);
  const row = await latestCode(user.get('username'), 'reset', RESET_TTL);
  if (!row || row.get('code') !== String(params.code || '').trim()) return fail(2);
  await row.save({ verifiedAt: new Date() }, M);
  return { success: true };
});

Parse.Cloud.define('resetPassword', async ({ params }) => {
  const user = await findUser(params.username);
  if (!user) return fail(1);
  const row = await query('Outbox').equalTo('username', user.get('username')).equalTo('kind', 'reset').doesNotExist('usedAt')
    .greaterThan('verifiedAt', new Date(Date.now() - RESET_ALLOWED_TTL)).descending('verifiedAt').first(M);
  if (!row || !params.password) return fail();
  await Parse.Object.saveAll([user.set('password', String(params.password)), row.set('usedAt', new Date())], M);
  await Parse.Object.destroyAll(await query('_Session').equalTo('user', user).find(M), M);
  return { success: true };
});

// The file was uploaded first (POST files/<name>); its Parse file name is the media key.
Parse.Cloud.define('updateProfileImage', async ({ user, params }) => {
  const name = params.file && typeof params.file.name === 'function' ? params.file.name() : null;
  const file = media.fileFor(name);
  if (!user || !file || !fs.existsSync(file)) return { success: false };
  await user.save({ profileImageKey: name }, M);
  return { success: true };
});

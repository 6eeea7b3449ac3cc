// Seed data of the stand-in for the app's backend: index.js loads it over REST at startup when the database is empty (or run `node seed.js`).
const VIDEO = 1, TRACK = 2, DOC = 3, GUIDE = 4; // BundleAssetType
const C_VIDEO = 1, C_MUSIC = 2; // BundleContentType

const PACKAGES = [
  { id: 'package001', order: 1, name: 'Salsa' },
  { id: 'package002', order: 2, name: 'Bachata' },
];

// Bundle → categories → subcategories → assets. File keys are flat media names served by /media.
const BUNDLES = [
  {
    id: 'bundle0001', pkg: 'package001', order: 1, name: 'Salsa Basics', contentType: C_MUSIC, level: 1, isNew: true,
    sku: 'bundle_salsa_basics', desc: 'Timing, the basic step and your first practice tracks.', tags: 'salsa basics beginner timing on1 music',
    doc: { type: DOC, name: 'Salsa Basics handbook', desc: 'The whole bundle on paper.', file: 'b1_handbook.pdf' },
    categories: [
      { name: 'Music', subs: [{ name: 'Practice tracks', assets: [
        { type: TRACK, name: 'Warm-up Groove', file: 'b1_t1.wav', preview: 'b1_t1_preview.wav', artist: 'Studio Band', meta: 'Salsa, 180 BPM', demo: true },
        { type: TRACK, name: 'Full Song', file: 'b1_t2.wav', preview: 'b1_t2_preview.wav', artist: 'Studio Band', meta: 'Salsa, 190 BPM',
          linked: { type: DOC, name: 'Full Song count sheet', file: 'b1_t2_sheet.pdf' } },
      ] }] },
      { name: 'Lessons', subs: [{ name: 'Videos and notes', assets: [
        { type: VIDEO, name: 'Basic step', file: 'b1_v1.mp4', thumb: 'b1_v1_thumb.png', duration: 12.5, demo: true },
        { type: VIDEO, name: 'Side step', file: 'b1_v2.mp4', thumb: 'b1_v2_thumb.png', duration: 20 },
        { type: DOC, name: 'Count sheet', desc: 'Counts one to eight with the breaks marked.', file: 'b1_counts.pdf' },
        { type: GUIDE, name: 'Practice guide', desc: 'Practise the basic step ten minutes a day, first slowly, then with the music.' },
      ] }] },
    ],
  },
  {
    id: 'bundle0002', pkg: 'package001', order: 2, name: 'Salsa Turn Patterns', contentType: C_VIDEO, level: 2, isNew: false,
    sku: 'bundle_salsa_turns', desc: 'Right turns, left turns and how to lead them.', tags: 'salsa turns patterns intermediate video',
    categories: [
      { name: 'Turns', subs: [{ name: 'Right turns', assets: [
        { type: VIDEO, name: 'Right turn', file: 'b2_v1.mp4', thumb: 'b2_v1_thumb.png', duration: 15, demo: true },
        { type: VIDEO, name: 'Double right turn', file: 'b2_v2.mp4', thumb: 'b2_v2_thumb.png', duration: 18 },
        { type: GUIDE, name: 'Spotting guide', desc: 'Keep your eyes on one point while you turn.' },
      ] }] },
      { name: 'Music', subs: [{ name: 'Turn practice', assets: [
        { type: TRACK, name: 'Turn Drill', file: 'b2_t1.wav', preview: 'b2_t1_preview.wav', artist: 'Studio Band', meta: 'Salsa, 170 BPM', demo: true },
      ] }] },
    ],
  },
  {
    id: 'bundle0003', pkg: 'package002', order: 1, name: 'Bachata Rhythms', contentType: C_MUSIC, level: 4, isNew: true,
    sku: 'bundle_bachata_rhythms', desc: 'Bachata tracks for every level.', tags: 'bachata rhythm music all levels',
    categories: [
      { name: 'Music', subs: [{ name: 'Tracks', assets: [
        { type: TRACK, name: 'Slow Bachata', file: 'b3_t1.wav', preview: 'b3_t1_preview.wav', artist: 'Night Trio', meta: 'Bachata, 120 BPM', demo: true },
        { type: TRACK, name: 'Fast Bachata', file: 'b3_t2.wav', preview: 'b3_t2_preview.wav', artist: 'Night Trio', meta: 'Bachata, 140 BPM' },
        { type: DOC, name: 'Rhythm notes', desc: 'Where the tap falls in each bar.', file: 'b3_notes.pdf' },
      ] }] },
    ],
  },
  {
    id: 'bundle0004', pkg: 'package002', order: 2, name: 'Bachata Footwork', contentType: C_VIDEO, level: 3, isNew: false,
    sku: 'bundle_bachata_footwork', desc: 'Footwork variations in video.', tags: 'bachata footwork advanced video',
    categories: [
      { name: 'Footwork', subs: [{ name: 'Variations', assets: [
        { type: VIDEO, name: 'Box step', file: 'b4_v1.mp4', thumb: 'b4_v1_thumb.png', duration: 14, demo: true },
        { type: VIDEO, name: 'Cross step', file: 'b4_v2.mp4', thumb: 'b4_v2_thumb.png', duration: 16 },
        { type: TRACK, name: 'Footwork Beat', file: 'b4_t1.wav', preview: 'b4_t1_preview.wav', artist: 'Night Trio', meta: 'Bachata, 130 BPM' },
      ] }] },
    ],
  },
];

const OFFERS = [{ id: 'offer00001', pkg: 'package001', order: 1, isNew: true, sku: 'offer_salsa_complete', name: 'Salsa Complete',
  desc: 'Both salsa bundles together for less.', thumb: 'o1_thumb.png', cover: 'o1_cover.png' }];

const FEATURED = [
  { id: 'featured01', order: 1, bundle: 'bundle0001', cover: 'f1_cover.png' },
  { id: 'featured02', order: 2, code: 'proPlayer', cover: 'f2_cover.png' },
  { id: 'featured03', order: 3, url: 'https://example.com/dance-classes', cover: 'f3_cover.png' },
];

const USERS = [
  { objectId: 'userAlice1', username: 'alice@example.test', email: 'alice@example.test', password: 'password1', firstName: 'Alice', lastName: 'Archer', accountType: 1, accountVerified: true },
  { objectId: 'userBob001', username: 'bob@example.test', email: 'bob@example.test', password: 'password1', firstName: 'Bob', lastName: 'Baker', accountType: 1, accountVerified: true, profileImageKey: 'profile_bob.png' },
  { objectId: 'userPhone1', username: '+15550100001', phoneNumber: '+15550100001', password: 'password1', firstName: 'Dana', lastName: 'Diaz', accountType: 2, accountVerified: false },
];

const IMAGES = ['profile_bob.png', 'sub_featured.png', 'sub_banner.png'];

// Every media key the seed refers to (media.js makes one file per key).
function mediaKeys() {
  const keys = new Set(IMAGES);
  const add = a => { for (const k of [a.file, a.preview, a.thumb]) if (k) keys.add(k); if (a.linked) add(a.linked); };
  for (const b of BUNDLES) {
    keys.add(b.id.replace('bundle000', 'b') + '_thumb.png').add(b.id.replace('bundle000', 'b') + '_cover.png');
    if (b.doc) add(b.doc);
    b.categories.forEach(c => c.subs.forEach(s => s.assets.forEach(add)));
  }
  OFFERS.forEach(o => keys.add(o.thumb).add(o.cover));
  FEATURED.forEach(f => keys.add(f.cover));
  return [...keys];
}

async function main(base = 'http://127.0.0.1:1337/parse') {
  const headers = { 'X-Parse-Application-Id': 'snappdance', 'X-Parse-Master-Key': process.env.SNAPPDANCE_MASTER_KEY || 'snappdance-master-key', 'Content-Type': 'application/json' };
  const call = async (method, path, body) => {
    const res = await fetch(base + path, { method, headers, body: body && JSON.stringify(body) });
    const json = await res.json();
    if (!res.ok) throw new Error(`${method} ${path}: ${JSON.stringify(json)}`);
    return json;
  };
  if ((await call('GET', '/classes/Package?limit=1&keys=objectId')).results.length) return console.log('seed: database already seeded');

  const loc = {}; // Localization rows: key → English value
  const L = (key, value) => { loc[key] = value; return key; };
  const F = key => L(key, key); // file keys localize to themselves (the client signs some of them raw)
  const ptr = (className, objectId) => ({ __type: 'Pointer', className, objectId });
  const create = async (cls, body) => (await call('POST', `/classes/${cls}`, body)).objectId;
  let n = 0;
  const asset = async (a, prefix) => {
    const id = `${prefix}asset${String(++n).padStart(3, '0')}`;
    const k = `asset.${id}`;
    return create('BundleAsset', {
      objectId: id, assetType: a.type, isDemo: !!a.demo, nameLocalizationKey: L(`${k}.name`, a.name),
      ...(a.desc && { descriptionLocalizationKey: L(`${k}.description`, a.desc) }),
      ...(a.file && { assetFileLocalizationKey: F(a.file) }),
      ...(a.preview && { assetFilePreviewLocalizationKey: F(a.preview) }),
      ...(a.thumb && { videoThumbnailLocalizationKey: F(a.thumb), videoDuration: a.duration }),
      ...(a.artist && { artistLocalizationKey: L(`${k}.artist`, a.artist) }),
      ...(a.meta && { metadataLocalizationKey: L(`${k}.metadata`, a.meta), assetTags: a.meta.toLowerCase() }),
      ...(a.linked && { linkedBundleAsset: ptr('BundleAsset', await asset(a.linked, prefix)) }),
    });
  };

  for (const p of PACKAGES) await create('Package', { objectId: p.id, order: p.order, nameLocalizationKey: L(`package.${p.id}.name`, p.name) });
  const assetIds = {}; // file key → asset id (for the playlist)
  for (const b of BUNDLES) {
    const s = b.id.replace('bundle000', 'b'); n = 0;
    const count = t => b.categories.flatMap(c => c.subs.flatMap(x => x.assets)).filter(a => a.type === t).length;
    const cats = [];
    for (const [ci, c] of b.categories.entries()) {
      const subs = [];
      for (const [si, sub] of c.subs.entries()) {
        const assets = [];
        for (const a of sub.assets) { const id = await asset(a, s); assets.push(ptr('BundleAsset', id)); if (a.file) assetIds[a.file] = id; }
        const sid = `${s}sub${String((ci + 1) * 10 + si + 1).padStart(5, '0')}`;
        subs.push(ptr('BundleSubcategory', await create('BundleSubcategory', { objectId: sid, nameLocalizationKey: L(`subcategory.${sid}.name`, sub.name), bundleAssets: assets })));
      }
      const cid = `${s}cat${String(ci + 1).padStart(5, '0')}`;
      cats.push(ptr('BundleCategory', await create('BundleCategory', { objectId: cid, nameLocalizationKey: L(`category.${cid}.name`, c.name), bundleSubcategories: subs })));
    }
    await create('Bundle', {
      objectId: b.id, package: ptr('Package', b.pkg), order: b.order, contentType: b.contentType, level: b.level, isNew: b.isNew,
      androidProductID: b.sku, thumbnailImage: `${s}_thumb.png`, coverImage: L(`bundle.${b.id}.cover`, `${s}_cover.png`),
      nameLocalizationKey: L(`bundle.${b.id}.name`, b.name), descriptionLocalizationKey: L(`bundle.${b.id}.description`, b.desc),
      devMergedAssetTags: b.tags, subtitleLanguage: 'en', bundleCategories: cats,
      videoCount: count(VIDEO), trackCount: count(TRACK), docCount: count(DOC) + (b.doc ? 1 : 0),
      ...(b.doc && { linkedDocBundleAsset: ptr('BundleAsset', await asset(b.doc, s)) }),
    });
  }
  for (const o of OFFERS) await create('BundlesOffer', {
    objectId: o.id, package: ptr('Package', o.pkg), order: o.order, isNew: o.isNew, androidProductID: o.sku, thumbnailImage: o.thumb,
    coverImage: L(`offer.${o.id}.cover`, o.cover), nameLocalizationKey: L(`offer.${o.id}.name`, o.name), descriptionLocalizationKey: L(`offer.${o.id}.description`, o.desc),
  });
  for (const f of FEATURED) await create('FeaturedBundle', {
    objectId: f.id, order: f.order, coverImageLocalizationKey: L(`featured.${f.id}.cover`, f.cover),
    ...(f.bundle && { bundle: ptr('Bundle', f.bundle) }), ...(f.code && { code: f.code }), ...(f.url && { url: f.url }),
  });
  await create('SubscriptionOffer', { objectId: 'suboffer01', order: 1, revenueCatOffering: 'year30offfirstyear', playerBadge: true,
    featuredBundleLocalizationKey: L('subscription.suboffer01.featured', 'sub_featured.png'), playerBannerImageLocalizationKey: L('subscription.suboffer01.banner', 'sub_banner.png') });
  await create('BundlePlaylist', { objectId: 'playlist01', order: 1, nameLocalizationKey: L('playlist.playlist01.name', 'Warm-up Mix'),
    bundleAssets: ['b1_t1.wav', 'b3_t1.wav'].map(k => ptr('BundleAsset', assetIds[k])) });
  F('profile_bob.png');
  for (const [key, value] of Object.entries(loc)) await create('Localization', { language: 'en', key, value });
  for (const u of USERS) await call('POST', '/users', u);
  await create('AppSetting', { key: 'playerYear30DiscountBadge', boolValue: true });
  console.log(`seed: ${BUNDLES.length} bundles, ${Object.keys(loc).length} localizations, ${USERS.length} users`);
}

module.exports = { main, mediaKeys, BUNDLES, USERS };
if (require.main === module) main().catch(e => { console.error('seed failed:', e.message); process.exit(1); });

// Class definitions of the stand-in for the app's backend: fields and class-level permissions, applied by parse-server at every start.
const S = { type: 'String' }, N = { type: 'Number' }, B = { type: 'Boolean' }, A = { type: 'Array' }, D = { type: 'Date' };
const P = targetClass => ({ type: 'Pointer', targetClass });

const all = { '*': true };
const READ_ONLY = { find: all, get: all, count: all, create: {}, update: {}, delete: {}, addField: {}, protectedFields: { '*': [] } };
const MASTER_ONLY = { find: {}, get: {}, count: {}, create: {}, update: {}, delete: {}, addField: {}, protectedFields: { '*': [] } };
const USERS = { find: all, get: all, count: all, create: all, update: all, delete: all, addField: {}, protectedFields: { '*': [] } };

const def = (className, fields, classLevelPermissions = READ_ONLY) => ({ className, fields, classLevelPermissions });

module.exports = [
  def('_User', { firstName: S, lastName: S, accountType: N, accountVerified: B, phoneNumber: S, profileImageKey: S, masterUser: B }, USERS),
  def('Package', { nameLocalizationKey: S, order: N }),
  def('Bundle', {
    package: P('Package'), thumbnailImage: S, coverImage: S, nameLocalizationKey: S, descriptionLocalizationKey: S,
    bundleCategories: A, androidProductID: S, linkedDocBundleAsset: P('BundleAsset'), videoCount: N, trackCount: N, docCount: N,
    order: N, level: N, contentType: N, isNew: B, devMergedAssetTags: S, subtitleLanguage: S,
  }),
  def('BundleCategory', { nameLocalizationKey: S, bundleSubcategories: A }),
  def('BundleSubcategory', { nameLocalizationKey: S, bundleAssets: A }),
  def('BundleAsset', {
    assetType: N, nameLocalizationKey: S, descriptionLocalizationKey: S, assetFileLocalizationKey: S, assetFilePreviewLocalizationKey: S,
    videoThumbnailLocalizationKey: S, videoDuration: N, artistLocalizationKey: S, metadataLocalizationKey: S,
    linkedBundleAsset: P('BundleAsset'), isDemo: B, assetTags: S,
  }),
  def('BundlesOffer', { package: P('Package'), thumbnailImage: S, coverImage: S, nameLocalizationKey: S, descriptionLocalizationKey: S, androidProductID: S, order: N, isNew: B }),
  def('FeaturedBundle', { bundle: P('Bundle'), coverImageLocalizationKey: S, order: N, code: S, url: S }),
  def('SubscriptionOffer', { revenueCatOffering: S, playerBannerImageLocalizationKey: S, featuredBundleLocalizationKey: S, playerBadge: B, order: N }),
  def('BundlePlaylist', { order: N, nameLocalizationKey: S, bundleAssets: A }),
  def('Localization', { language: S, key: S, value: S }),
  def('AppSetting', { key: S, boolValue: B }),
  // Ownership rows: only the master key (a test's own call) creates them.
  def('UserBundle', { user: P('_User'), bundle: P('Bundle'), orderId: S, price: N, priceCurrency: S }, MASTER_ONLY),
  def('UserBundlesOffer', { user: P('_User'), bundlesOffer: P('BundlesOffer'), orderId: S, price: N, priceCurrency: S }, MASTER_ONLY),
  // Codes the server would send by SMS or e-mail.
  def('Outbox', { username: S, code: S, kind: S, verifiedAt: D, usedAt: D }, MASTER_ONLY),
];

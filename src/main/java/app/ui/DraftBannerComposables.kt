package app.ui

/**
 * One shared instance wrapping DraftBannerCard, always created with the fixed key 2086359247.
 */
@JvmField
val draftBannerContent: i1.h_2 = i1.h_2(2086359247, false, DraftBannerCard())

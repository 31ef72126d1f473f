/*
 * Banner side effects; NoEffect is the only one and carries no data.
 */
package app.banner2

sealed interface BannerEffect {
	object NoEffect : BannerEffect
}

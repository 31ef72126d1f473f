/*
 * Builds the application's color theme on demand. A ComponentThemeProvider is created with an int
 * kind and handed out as a Kotlin no-argument function, and each call to invoke switches on that
 * kind. For kind 0 it reads the current static colors from Palette and ColorValue, derives
 * translucent variants, and wraps them into solid, gradient and three-part combined styles. All of
 * these are passed by position into one AppColors constructor. Every call allocates new wrappers
 * and a new AppColors, so calls share no state beyond the static color fields they read; any other
 * kind returns MenuToolPanel.f() instead.
 */
package theme;

import graphics.ColorValue;

import java.util.List;

import kotlin.collections.u_2;
import kotlin.jvm.functions.Function0;

import ly.img.android.pesdk.ui.panels.MenuToolPanel;

import colors.Palette;

import us.calrivo.coreui.compose.theme.components.AppColors;
import us.calrivo.coreui.compose.theme.components.ColorWrapper;

/**
 * Implements the raw Function0 interface, so invoke is declared to return Object; callers must
 * cast the result to match the kind they constructed the provider with.
 */
public final class ComponentThemeProvider implements Function0 {
    // Selects which value this shared supplier produces.
    public final int kind;

    /**
     * The kind is fixed here and cannot change afterwards because the field is final; values other
     * than 0 are accepted without checks and route to the default branch.
     */
    public ComponentThemeProvider(int kind) {
        this.kind = kind;
    }

    /**
     * Recomputes the whole theme on every call rather than caching it, so the cost is paid per
     * call and the result reflects the Palette values read at that moment.
     */
    @Override
    public final Object invoke() {
        // Only kind 0 builds a color set; its case block ends in a return, so control never falls
        // through into default.
        switch (this.kind) {
            case 0:
                {
                    // Palette colors are copied into locals first so that each can be reused
                    // across many wrappers and constructor slots below without being read again.
                    long neutral = ColorValue.neutral;
                    long primary = Palette.primary;
                    // primaryFaded is primary passed through ColorValue.withAlpha with 0.52;
                    // accentFaded and secondaryFaded below follow the same pattern with 0.8 and
                    // 0.72.
                    long primaryFaded = ColorValue.withAlpha(primary, 0.52F);
                    long accent = Palette.accent;
                    long accentFaded = ColorValue.withAlpha(accent, 0.8F);
                    long accentVariant = Palette.accentVariant;
                    long secondary = Palette.secondary;
                    long secondaryFaded = ColorValue.withAlpha(secondary, 0.72F);
                    long content = Palette.content;
                    long brand = Palette.brand;
                    long tertiary = Palette.tertiary;
                    long surface = Palette.surface;
                    long background = Palette.background;
                    long backgroundAlt = Palette.backgroundAlt;
                    // Each Combined style is assembled from three wrappers in fill, tint, edge
                    // order; here surface fills, secondary tints and neutral edges. Swapping the
                    // argument order would silently change which color lands in which role.
                    ColorWrapper.Solid surfaceStyleFill = new ColorWrapper.Solid(surface);
                    ColorWrapper.Solid surfaceStyleTint = new ColorWrapper.Solid(secondary);
                    ColorWrapper.Solid surfaceStyleEdge = new ColorWrapper.Solid(neutral);
                    ColorWrapper.Combined surfaceStyle = new ColorWrapper.Combined(surfaceStyleFill, surfaceStyleTint, surfaceStyleEdge);
                    ColorWrapper.Solid primaryStyleFill = new ColorWrapper.Solid(primary);
                    ColorWrapper.Solid primaryStyleTint = new ColorWrapper.Solid(surface);
                    ColorWrapper.Solid primaryStyleEdge = new ColorWrapper.Solid(surface);
                    // primaryStyle reuses surface for both the tint and edge slots, while only its
                    // fill carries primary.
                    ColorWrapper.Combined primaryStyle = new ColorWrapper.Combined(primaryStyleFill, primaryStyleTint, primaryStyleEdge);
                    ColorWrapper.Solid brandStyleFill = new ColorWrapper.Solid(neutral);
                    ColorWrapper.Solid brandStyleTint = new ColorWrapper.Solid(brand);
                    ColorWrapper.Solid brandStyleEdge = new ColorWrapper.Solid(neutral);
                    ColorWrapper.Combined brandStyle = new ColorWrapper.Combined(brandStyleFill, brandStyleTint, brandStyleEdge);
                    // Two-stop gradient from brandLight to brand: the array index sets stop order,
                    // so stop 0 is the start and stop 1 the end along angle CW0.
                    ColorValue[] brandStops = new ColorValue[2];
                    long brandLight = Palette.brandLight;
                    brandStops[0] = new ColorValue(brandLight);
                    brandStops[1] = new ColorValue(brand);
                    // The stop array is turned into a List because the ColorWrapper.Gradient
                    // constructors used here take their stops as a List.
                    List brandStopList = u_2.j(brandStops);
                    // angle0 is read once and shared by every gradient below that is built with
                    // CW0.
                    ColorWrapper.Gradient.Angle angle0 = ColorWrapper.Gradient.Angle.CW0;
                    ColorWrapper.Gradient brandGradient = new ColorWrapper.Gradient(brandStopList, angle0);
                    ColorWrapper.Solid brandGradientStyleTint = new ColorWrapper.Solid(content);
                    ColorWrapper.Solid brandGradientStyleEdge = new ColorWrapper.Solid(neutral);
                    // A Gradient can occupy the fill slot of a Combined, so the same three-part
                    // structure holds either a solid or a gradient fill.
                    ColorWrapper.Combined brandGradientStyle = new ColorWrapper.Combined(brandGradient, brandGradientStyleTint, brandGradientStyleEdge);
                    ColorValue[] glowStops = new ColorValue[2];
                    long glowStart = Palette.glowStart;
                    glowStops[0] = new ColorValue(glowStart);
                    long glowEnd = Palette.glowEnd;
                    glowStops[1] = new ColorValue(glowEnd);
                    List glowStopList = u_2.j(glowStops);
                    ColorWrapper.Gradient glowGradient = new ColorWrapper.Gradient(glowStopList, angle0);
                    ColorWrapper.Solid glowGradientStyleTint = new ColorWrapper.Solid(content);
                    ColorWrapper.Solid glowGradientStyleEdge = new ColorWrapper.Solid(neutral);
                    ColorWrapper.Combined glowGradientStyle = new ColorWrapper.Combined(glowGradient, glowGradientStyleTint, glowGradientStyleEdge);
                    // The three positive styles are all tinted with positive and differ only in
                    // fill and edge: positiveStrong with neutral, primary with positiveSoft, and
                    // neutral with neutral.
                    long positiveStrong = Palette.positiveStrong;
                    ColorWrapper.Solid positiveStyleFill = new ColorWrapper.Solid(positiveStrong);
                    long positive = Palette.positive;
                    ColorWrapper.Solid positiveStyleTint = new ColorWrapper.Solid(positive);
                    ColorWrapper.Solid positiveStyleEdge = new ColorWrapper.Solid(neutral);
                    ColorWrapper.Combined positiveStyle = new ColorWrapper.Combined(positiveStyleFill, positiveStyleTint, positiveStyleEdge);
                    ColorWrapper.Solid positivePrimaryStyleFill = new ColorWrapper.Solid(primary);
                    ColorWrapper.Solid positivePrimaryStyleTint = new ColorWrapper.Solid(positive);
                    long positiveSoft = Palette.positiveSoft;
                    ColorWrapper.Solid positivePrimaryStyleEdge = new ColorWrapper.Solid(positiveSoft);
                    ColorWrapper.Combined positivePrimaryStyle = new ColorWrapper.Combined(positivePrimaryStyleFill, positivePrimaryStyleTint, positivePrimaryStyleEdge);
                    ColorWrapper.Solid positiveNeutralStyleFill = new ColorWrapper.Solid(neutral);
                    ColorWrapper.Solid positiveNeutralStyleTint = new ColorWrapper.Solid(positive);
                    ColorWrapper.Solid positiveNeutralStyleEdge = new ColorWrapper.Solid(neutral);
                    ColorWrapper.Combined positiveNeutralStyle = new ColorWrapper.Combined(positiveNeutralStyleFill, positiveNeutralStyleTint, positiveNeutralStyleEdge);
                    // Rebuilds the same brandLight-to-brand CW0 gradient with a fresh array and
                    // list, so brandGradientStyleAlt is a separate object with equal colors;
                    // glowGradientStyleAlt repeats glowGradientStyle the same way.
                    ColorValue[] brandStopsAlt = new ColorValue[2];
                    brandStopsAlt[0] = new ColorValue(brandLight);
                    brandStopsAlt[1] = new ColorValue(brand);
                    List brandStopListAlt = u_2.j(brandStopsAlt);
                    ColorWrapper.Gradient brandGradientAlt = new ColorWrapper.Gradient(brandStopListAlt, angle0);
                    ColorWrapper.Solid brandGradientStyleAltTint = new ColorWrapper.Solid(content);
                    ColorWrapper.Solid brandGradientStyleAltEdge = new ColorWrapper.Solid(neutral);
                    ColorWrapper.Combined brandGradientStyleAlt = new ColorWrapper.Combined(brandGradientAlt, brandGradientStyleAltTint, brandGradientStyleAltEdge);
                    ColorValue[] glowStopsAlt = new ColorValue[2];
                    glowStopsAlt[0] = new ColorValue(glowStart);
                    glowStopsAlt[1] = new ColorValue(glowEnd);
                    List glowStopListAlt = u_2.j(glowStopsAlt);
                    ColorWrapper.Gradient glowGradientAlt = new ColorWrapper.Gradient(glowStopListAlt, angle0);
                    ColorWrapper.Solid glowGradientStyleAltTint = new ColorWrapper.Solid(content);
                    ColorWrapper.Solid glowGradientStyleAltEdge = new ColorWrapper.Solid(neutral);
                    ColorWrapper.Combined glowGradientStyleAlt = new ColorWrapper.Combined(glowGradientAlt, glowGradientStyleAltTint, glowGradientStyleAltEdge);
                    // overlay serves as this style's fill and is also passed to AppColors on its
                    // own later in the argument list.
                    long overlay = Palette.overlay;
                    ColorWrapper.Solid overlayStyleFill = new ColorWrapper.Solid(overlay);
                    ColorWrapper.Solid overlayStyleTint = new ColorWrapper.Solid(content);
                    ColorWrapper.Solid overlayStyleEdge = new ColorWrapper.Solid(neutral);
                    ColorWrapper.Combined overlayStyle = new ColorWrapper.Combined(overlayStyleFill, overlayStyleTint, overlayStyleEdge);
                    // Palette.shade is used only here, reduced through withAlpha with 0.1 before
                    // it becomes the shade fill.
                    long shadeFaded = ColorValue.withAlpha(Palette.shade, 0.1F);
                    ColorWrapper.Solid shadeStyleFill = new ColorWrapper.Solid(shadeFaded);
                    ColorWrapper.Solid shadeStyleTint = new ColorWrapper.Solid(content);
                    ColorWrapper.Solid shadeStyleEdge = new ColorWrapper.Solid(neutral);
                    ColorWrapper.Combined shadeStyle = new ColorWrapper.Combined(shadeStyleFill, shadeStyleTint, shadeStyleEdge);
                    // accentStyle uses the full-strength accent as fill; accentFaded at 0.8 is
                    // passed separately and never wrapped.
                    ColorWrapper.Solid accentStyleFill = new ColorWrapper.Solid(accent);
                    ColorWrapper.Solid accentStyleTint = new ColorWrapper.Solid(content);
                    ColorWrapper.Solid accentStyleEdge = new ColorWrapper.Solid(neutral);
                    ColorWrapper.Combined accentStyle = new ColorWrapper.Combined(accentStyleFill, accentStyleTint, accentStyleEdge);
                    // The next three styles all fill with primary and differ by tint and edge:
                    // content with surface, content with border, and primaryDark with surface.
                    ColorWrapper.Solid primaryContentStyleFill = new ColorWrapper.Solid(primary);
                    ColorWrapper.Solid primaryContentStyleTint = new ColorWrapper.Solid(content);
                    ColorWrapper.Solid primaryContentStyleEdge = new ColorWrapper.Solid(surface);
                    ColorWrapper.Combined primaryContentStyle = new ColorWrapper.Combined(primaryContentStyleFill, primaryContentStyleTint, primaryContentStyleEdge);
                    ColorWrapper.Solid primaryBorderStyleFill = new ColorWrapper.Solid(primary);
                    ColorWrapper.Solid primaryBorderStyleTint = new ColorWrapper.Solid(content);
                    long border = Palette.border;
                    ColorWrapper.Solid primaryBorderStyleEdge = new ColorWrapper.Solid(border);
                    ColorWrapper.Combined primaryBorderStyle = new ColorWrapper.Combined(primaryBorderStyleFill, primaryBorderStyleTint, primaryBorderStyleEdge);
                    ColorWrapper.Solid primaryDarkStyleFill = new ColorWrapper.Solid(primary);
                    long primaryDark = Palette.primaryDark;
                    ColorWrapper.Solid primaryDarkStyleTint = new ColorWrapper.Solid(primaryDark);
                    ColorWrapper.Solid primaryDarkStyleEdge = new ColorWrapper.Solid(surface);
                    ColorWrapper.Combined primaryDarkStyle = new ColorWrapper.Combined(primaryDarkStyleFill, primaryDarkStyleTint, primaryDarkStyleEdge);
                    // Fades from neutral to primary at 0.7 alpha along CW315; this gradient
                    // becomes the fill of primaryGradientStyle, which is tinted with primaryDark.
                    ColorValue[] primaryFadeStops = new ColorValue[2];
                    primaryFadeStops[0] = new ColorValue(neutral);
                    long primaryTranslucent = ColorValue.withAlpha(primary, 0.7F);
                    primaryFadeStops[1] = new ColorValue(primaryTranslucent);
                    List primaryFadeStopList = u_2.j(primaryFadeStops);
                    ColorWrapper.Gradient.Angle angle315 = ColorWrapper.Gradient.Angle.CW315;
                    ColorWrapper.Gradient primaryFadeGradient = new ColorWrapper.Gradient(primaryFadeStopList, angle315);
                    ColorWrapper.Solid primaryGradientStyleTint = new ColorWrapper.Solid(primaryDark);
                    ColorWrapper.Solid primaryGradientStyleEdge = new ColorWrapper.Solid(neutral);
                    ColorWrapper.Combined primaryGradientStyle = new ColorWrapper.Combined(primaryFadeGradient, primaryGradientStyleTint, primaryGradientStyleEdge);
                    // These Solid wrappers go straight to AppColors rather than into a Combined;
                    // sheet is wrapped twice, so sheetSolid and sheetSolidAlt are distinct objects
                    // holding the same color.
                    long surfaceVariant = Palette.surfaceVariant;
                    ColorWrapper.Solid surfaceVariantSolid = new ColorWrapper.Solid(surfaceVariant);
                    long muted = Palette.muted;
                    ColorWrapper.Solid mutedSolid = new ColorWrapper.Solid(muted);
                    long sheet = Palette.sheet;
                    ColorWrapper.Solid sheetSolid = new ColorWrapper.Solid(sheet);
                    ColorWrapper.Solid sheetSolidAlt = new ColorWrapper.Solid(sheet);
                    // The aurora, ocean and sunset gradients each take two stops read straight
                    // from Palette, at angles CW315, CW135 and CW315 respectively.
                    ColorValue[] auroraStops = new ColorValue[2];
                    long auroraStart = Palette.auroraStart;
                    auroraStops[0] = new ColorValue(auroraStart);
                    long auroraEnd = Palette.auroraEnd;
                    auroraStops[1] = new ColorValue(auroraEnd);
                    List auroraStopList = u_2.j(auroraStops);
                    ColorWrapper.Gradient auroraGradient = new ColorWrapper.Gradient(auroraStopList, angle315);
                    ColorValue[] oceanStops = new ColorValue[2];
                    long oceanStart = Palette.oceanStart;
                    oceanStops[0] = new ColorValue(oceanStart);
                    long oceanEnd = Palette.oceanEnd;
                    oceanStops[1] = new ColorValue(oceanEnd);
                    List oceanStopList = u_2.j(oceanStops);
                    ColorWrapper.Gradient.Angle angle135 = ColorWrapper.Gradient.Angle.CW135;
                    ColorWrapper.Gradient oceanGradient = new ColorWrapper.Gradient(oceanStopList, angle135);
                    ColorValue[] sunsetStops = new ColorValue[2];
                    long sunsetStart = Palette.sunsetStart;
                    sunsetStops[0] = new ColorValue(sunsetStart);
                    long sunsetEnd = Palette.sunsetEnd;
                    sunsetStops[1] = new ColorValue(sunsetEnd);
                    List sunsetStopList = u_2.j(sunsetStops);
                    ColorWrapper.Gradient sunsetGradient = new ColorWrapper.Gradient(sunsetStopList, angle315);
                    long caption = Palette.caption;
                    ColorWrapper.Solid surfaceVariantSolidAlt = new ColorWrapper.Solid(surfaceVariant);
                    // Both stops hold positiveSoft, so this gradient keeps one color from end to
                    // end while still being a Gradient object; the alternate version below is
                    // built identically.
                    List positiveSoftStopList = u_2.j(new ColorValue[]{new ColorValue(positiveSoft), new ColorValue(positiveSoft)});
                    ColorWrapper.Gradient.Angle angle45 = ColorWrapper.Gradient.Angle.CW45;
                    ColorWrapper.Gradient positiveSoftGradient = new ColorWrapper.Gradient(positiveSoftStopList, angle45);
                    List positiveSoftStopListAlt = u_2.j(new ColorValue[]{new ColorValue(positiveSoft), new ColorValue(positiveSoft)});
                    ColorWrapper.Gradient positiveSoftGradientAlt = new ColorWrapper.Gradient(positiveSoftStopListAlt, angle45);
                    ColorValue[] fadeStops = new ColorValue[2];
                    // fadeStart is used only with alpha 0.0, so this fade begins from a fully
                    // transparent form of that color and ends at fadeEnd as read from Palette.
                    long fadeStartClear = ColorValue.withAlpha(Palette.fadeStart, 0.0F);
                    fadeStops[0] = new ColorValue(fadeStartClear);
                    long fadeEnd = Palette.fadeEnd;
                    fadeStops[1] = new ColorValue(fadeEnd);
                    List fadeStopList = u_2.j(fadeStops);
                    ColorWrapper.Gradient fadeGradient = new ColorWrapper.Gradient(fadeStopList, angle45);
                    // divider, dim and the three chart colors are passed to AppColors unchanged;
                    // brandTint is brand passed through withAlpha with 0.15.
                    long divider = Palette.divider;
                    long dim = Palette.dim;
                    long brandTint = ColorValue.withAlpha(brand, 0.15F);
                    long chartFirst = Palette.chartFirst;
                    long chartSecond = Palette.chartSecond;
                    long chartThird = Palette.chartThird;
                    // A third brandLight-to-brand CW0 gradient with the same stops as the two
                    // above, built inline with an array literal instead of indexed assignment.
                    List brandStopListExtra = u_2.j(new ColorValue[]{new ColorValue(brandLight), new ColorValue(brand)});
                    ColorWrapper.Gradient brandGradientExtra = new ColorWrapper.Gradient(brandStopListExtra, angle0);
                    ColorValue[] shadowFadeOutStops = new ColorValue[2];
                    // The two shadow gradients mirror each other at CW90: fade-out runs from
                    // shadow at 0.6 down to 0.0, and fade-in runs from 0.0 up to 0.6. Each end
                    // color comes from its own withAlpha call rather than a shared local.
                    long shadow = ColorValue.shadow;
                    long shadowStrong = ColorValue.withAlpha(shadow, 0.6F);
                    shadowFadeOutStops[0] = new ColorValue(shadowStrong);
                    long shadowClear = ColorValue.withAlpha(shadow, 0.0F);
                    shadowFadeOutStops[1] = new ColorValue(shadowClear);
                    List shadowFadeOutStopList = u_2.j(shadowFadeOutStops);
                    ColorWrapper.Gradient.Angle angle90 = ColorWrapper.Gradient.Angle.CW90;
                    ColorWrapper.Gradient shadowFadeOutGradient = new ColorWrapper.Gradient(shadowFadeOutStopList, angle90);
                    ColorValue[] shadowFadeInStops = new ColorValue[2];
                    long shadowClearStart = ColorValue.withAlpha(shadow, 0.0F);
                    shadowFadeInStops[0] = new ColorValue(shadowClearStart);
                    long shadowStrongEnd = ColorValue.withAlpha(shadow, 0.6F);
                    shadowFadeInStops[1] = new ColorValue(shadowStrongEnd);
                    List shadowFadeInStopList = u_2.j(shadowFadeInStops);
                    ColorWrapper.Gradient shadowFadeInGradient = new ColorWrapper.Gradient(shadowFadeInStopList, angle90);
                    // Three stops give a midpoint: neutral, then primary at 0.7, then full
                    // primary. heatRiseGradient below has the same shape with heatEnd in place of
                    // primary.
                    ColorValue[] primaryRiseStops = new ColorValue[3];
                    primaryRiseStops[0] = new ColorValue(neutral);
                    long primaryTranslucentMid = ColorValue.withAlpha(primary, 0.7F);
                    primaryRiseStops[1] = new ColorValue(primaryTranslucentMid);
                    primaryRiseStops[2] = new ColorValue(primary);
                    List primaryRiseStopList = u_2.j(primaryRiseStops);
                    ColorWrapper.Gradient primaryRiseGradient = new ColorWrapper.Gradient(primaryRiseStopList, angle90);
                    ColorValue[] heatRiseStops = new ColorValue[3];
                    heatRiseStops[0] = new ColorValue(neutral);
                    long heatEnd = Palette.heatEnd;
                    long heatEndTranslucent = ColorValue.withAlpha(heatEnd, 0.7F);
                    heatRiseStops[1] = new ColorValue(heatEndTranslucent);
                    heatRiseStops[2] = new ColorValue(heatEnd);
                    List heatRiseStopList = u_2.j(heatRiseStops);
                    ColorWrapper.Gradient heatRiseGradient = new ColorWrapper.Gradient(heatRiseStopList, angle90);
                    // contentFaint is content at 0.2; brandTintAlt repeats the 0.15 brand value
                    // already computed for brandTint, as a separate long.
                    long contentFaint = ColorValue.withAlpha(content, 0.2F);
                    long brandTintAlt = ColorValue.withAlpha(brand, 0.15F);
                    ColorValue[] badgeStops = new ColorValue[2];
                    long badgeStart = Palette.badgeStart;
                    badgeStops[0] = new ColorValue(badgeStart);
                    long badgeEnd = Palette.badgeEnd;
                    badgeStops[1] = new ColorValue(badgeEnd);
                    List badgeStopList = u_2.j(badgeStops);
                    // badgeGradient, neonGradient and frameGradient use the one-argument Gradient
                    // constructor, so unlike the other gradients no angle is passed for them here.
                    ColorWrapper.Gradient badgeGradient = new ColorWrapper.Gradient(badgeStopList);
                    ColorValue[] neonStops = new ColorValue[2];
                    long neonStart = Palette.neonStart;
                    neonStops[0] = new ColorValue(neonStart);
                    long neonEnd = Palette.neonEnd;
                    neonStops[1] = new ColorValue(neonEnd);
                    List neonStopList = u_2.j(neonStops);
                    ColorWrapper.Gradient neonGradient = new ColorWrapper.Gradient(neonStopList);
                    // mutedGradient runs from muted at 0.4 to neutral at CW90, the reverse order
                    // of the neutral-first rise gradients.
                    ColorValue[] mutedStops = new ColorValue[2];
                    long mutedFaded = ColorValue.withAlpha(muted, 0.4F);
                    mutedStops[0] = new ColorValue(mutedFaded);
                    mutedStops[1] = new ColorValue(neutral);
                    List mutedStopList = u_2.j(mutedStops);
                    ColorWrapper.Gradient mutedGradient = new ColorWrapper.Gradient(mutedStopList, angle90);
                    ColorValue[] accentRiseStops = new ColorValue[2];
                    accentRiseStops[0] = new ColorValue(neutral);
                    int toneLevel = Palette.toneLevel;
                    accentRiseStops[1] = new ColorValue(accent);
                    List accentRiseStopList = u_2.j(accentRiseStops);
                    ColorWrapper.Gradient accentRiseGradient = new ColorWrapper.Gradient(accentRiseStopList, angle90);
                    // neonAurora joins neonEnd, auroraMid and auroraEnd, so its first stop matches
                    // the end of neonGradient and its last matches the end of auroraGradient.
                    ColorValue[] neonAuroraStops = new ColorValue[3];
                    neonAuroraStops[0] = new ColorValue(neonEnd);
                    long auroraMid = Palette.auroraMid;
                    neonAuroraStops[1] = new ColorValue(auroraMid);
                    neonAuroraStops[2] = new ColorValue(auroraEnd);
                    List neonAuroraStopList = u_2.j(neonAuroraStops);
                    ColorWrapper.Gradient neonAuroraGradient = new ColorWrapper.Gradient(neonAuroraStopList, angle315);
                    // The spectrum gradient and its faded copy use the same three colors in the
                    // same order at CW45; the faded one passes each color through withAlpha with
                    // 0.4. rainbowStart is also the first stop of rainbowGradient further down.
                    ColorValue[] spectrumStops = new ColorValue[3];
                    long rainbowStart = Palette.rainbowStart;
                    spectrumStops[0] = new ColorValue(rainbowStart);
                    long spectrumMid = Palette.spectrumMid;
                    spectrumStops[1] = new ColorValue(spectrumMid);
                    long spectrumEnd = Palette.spectrumEnd;
                    spectrumStops[2] = new ColorValue(spectrumEnd);
                    List spectrumStopList = u_2.j(spectrumStops);
                    ColorWrapper.Gradient spectrumGradient = new ColorWrapper.Gradient(spectrumStopList, angle45);
                    ColorValue[] spectrumFadedStops = new ColorValue[3];
                    long rainbowStartFaded = ColorValue.withAlpha(rainbowStart, 0.4F);
                    spectrumFadedStops[0] = new ColorValue(rainbowStartFaded);
                    long spectrumMidFaded = ColorValue.withAlpha(spectrumMid, 0.4F);
                    spectrumFadedStops[1] = new ColorValue(spectrumMidFaded);
                    long spectrumEndFaded = ColorValue.withAlpha(spectrumEnd, 0.4F);
                    spectrumFadedStops[2] = new ColorValue(spectrumEndFaded);
                    List spectrumFadedStopList = u_2.j(spectrumFadedStops);
                    ColorWrapper.Gradient spectrumFadedGradient = new ColorWrapper.Gradient(spectrumFadedStopList, angle45);
                    // baseNeutral, accentColor and contentColor read the same static fields that
                    // were already held in neutral, accent and content.
                    long baseNeutral = ColorValue.neutral;
                    ColorWrapper.Solid neutralContentStyleFill = new ColorWrapper.Solid(baseNeutral);
                    ColorWrapper.Solid neutralContentStyleTint = new ColorWrapper.Solid(content);
                    ColorWrapper.Solid neutralContentStyleEdge = new ColorWrapper.Solid(surface);
                    ColorWrapper.Combined neutralContentStyle = new ColorWrapper.Combined(neutralContentStyleFill, neutralContentStyleTint, neutralContentStyleEdge);
                    long accentColor = Palette.accent;
                    ColorWrapper.Solid accentContentStyleFill = new ColorWrapper.Solid(accentColor);
                    long contentColor = Palette.content;
                    ColorWrapper.Solid accentContentStyleTint = new ColorWrapper.Solid(contentColor);
                    ColorWrapper.Solid accentContentStyleEdge = new ColorWrapper.Solid(baseNeutral);
                    ColorWrapper.Combined accentContentStyle = new ColorWrapper.Combined(accentContentStyleFill, accentContentStyleTint, accentContentStyleEdge);
                    ColorWrapper.Solid neutralBorderStyleFill = new ColorWrapper.Solid(baseNeutral);
                    ColorWrapper.Solid neutralBorderStyleTint = new ColorWrapper.Solid(contentColor);
                    ColorWrapper.Solid neutralBorderStyleEdge = new ColorWrapper.Solid(border);
                    ColorWrapper.Combined neutralBorderStyle = new ColorWrapper.Combined(neutralBorderStyleFill, neutralBorderStyleTint, neutralBorderStyleEdge);
                    // accentContentStyleAlt repeats accentContentStyle's three colors as separate
                    // wrapper objects.
                    ColorWrapper.Solid accentContentStyleAltFill = new ColorWrapper.Solid(accentColor);
                    ColorWrapper.Solid accentContentStyleAltTint = new ColorWrapper.Solid(contentColor);
                    ColorWrapper.Solid accentContentStyleAltEdge = new ColorWrapper.Solid(baseNeutral);
                    ColorWrapper.Combined accentContentStyleAlt = new ColorWrapper.Combined(accentContentStyleAltFill, accentContentStyleAltTint, accentContentStyleAltEdge);
                    // neonOcean joins neonEnd to oceanEnd at CW90, reusing the end colors of two
                    // earlier gradients.
                    List neonOceanStopList = u_2.j(new ColorValue[]{new ColorValue(neonEnd), new ColorValue(oceanEnd)});
                    ColorWrapper.Gradient neonOceanGradient = new ColorWrapper.Gradient(neonOceanStopList, angle90);
                    long highlight = Palette.highlight;
                    // Both sheet gradients start at sheet; the cool one ends at coolEnd along CW0,
                    // and the warm one ends at warmEnd along CW180.
                    ColorValue[] sheetCoolStops = new ColorValue[2];
                    sheetCoolStops[0] = new ColorValue(sheet);
                    long coolEnd = Palette.coolEnd;
                    sheetCoolStops[1] = new ColorValue(coolEnd);
                    List sheetCoolStopList = u_2.j(sheetCoolStops);
                    ColorWrapper.Gradient sheetCoolGradient = new ColorWrapper.Gradient(sheetCoolStopList, angle0);
                    ColorValue[] sheetWarmStops = new ColorValue[2];
                    sheetWarmStops[0] = new ColorValue(sheet);
                    long warmEnd = Palette.warmEnd;
                    sheetWarmStops[1] = new ColorValue(warmEnd);
                    List sheetWarmStopList = u_2.j(sheetWarmStops);
                    ColorWrapper.Gradient.Angle angle180 = ColorWrapper.Gradient.Angle.CW180;
                    ColorWrapper.Gradient sheetWarmGradient = new ColorWrapper.Gradient(sheetWarmStopList, angle180);
                    ColorValue[] rainbowStops = new ColorValue[3];
                    rainbowStops[0] = new ColorValue(rainbowStart);
                    long rainbowMid = Palette.rainbowMid;
                    rainbowStops[1] = new ColorValue(rainbowMid);
                    long rainbowEnd = Palette.rainbowEnd;
                    rainbowStops[2] = new ColorValue(rainbowEnd);
                    List rainbowStopList = u_2.j(rainbowStops);
                    ColorWrapper.Gradient rainbowGradient = new ColorWrapper.Gradient(rainbowStopList, angle45);
                    long secondaryColor = Palette.secondary;
                    long secondaryLight = Palette.secondaryLight;
                    ColorValue[] dimStops = new ColorValue[2];
                    // dim is passed through withAlpha with 0.0 and with 1.0, so this gradient
                    // spans from a clear dim to a full-alpha dim along CW90.
                    long dimClear = ColorValue.withAlpha(dim, 0.0F);
                    dimStops[0] = new ColorValue(dimClear);
                    long dimOpaque = ColorValue.withAlpha(dim, 1.0F);
                    dimStops[1] = new ColorValue(dimOpaque);
                    List dimStopList = u_2.j(dimStops);
                    ColorWrapper.Gradient dimGradient = new ColorWrapper.Gradient(dimStopList, angle90);
                    // heatGradient runs heatStart, heatMid, heatEnd along CW90 and is passed to
                    // AppColors early, as the eighth argument.
                    ColorValue[] heatStops = new ColorValue[3];
                    long heatStart = Palette.heatStart;
                    heatStops[0] = new ColorValue(heatStart);
                    long heatMid = Palette.heatMid;
                    heatStops[1] = new ColorValue(heatMid);
                    heatStops[2] = new ColorValue(heatEnd);
                    List heatStopList = u_2.j(heatStops);
                    ColorWrapper.Gradient heatGradient = new ColorWrapper.Gradient(heatStopList, angle90);
                    // contentSubtle is content at 0.3 alpha, between contentFaint at 0.2 and the
                    // unmodified content.
                    long contentSubtle = ColorValue.withAlpha(contentColor, 0.3F);
                    ColorValue[] bannerStops = new ColorValue[2];
                    long bannerStart = Palette.bannerStart;
                    bannerStops[0] = new ColorValue(bannerStart);
                    long bannerEnd = Palette.bannerEnd;
                    bannerStops[1] = new ColorValue(bannerEnd);
                    List bannerStopList = u_2.j(bannerStops);
                    ColorWrapper.Gradient bannerGradient = new ColorWrapper.Gradient(bannerStopList, angle90);
                    ColorValue[] frameStops = new ColorValue[2];
                    long frameStart = Palette.frameStart;
                    frameStops[0] = new ColorValue(frameStart);
                    long frameEnd = Palette.frameEnd;
                    frameStops[1] = new ColorValue(frameEnd);
                    List frameStopList = u_2.j(frameStops);
                    ColorWrapper.Gradient frameGradient = new ColorWrapper.Gradient(frameStopList);
                    // AppColors takes every value by position, and many locals appear more than
                    // once (primary, surface, content, muted, dim). Inserting or moving one
                    // argument shifts every later slot, so this list must stay in step with the
                    // constructor's parameter order whenever a color is added.
                    return new AppColors(neutral, primary, primaryFaded, accent, accentFaded, accentVariant,
                            secondaryFaded, heatGradient, content, brand,
                            tertiary, primary, surface, background, content, brand, tertiary, primary, surface,
                            backgroundAlt, background, surfaceStyle, primaryStyle, brandStyle, brandGradientStyle,
                            glowGradientStyle, positiveStyle, positivePrimaryStyle, positiveNeutralStyle,
                            brandGradientStyleAlt, glowGradientStyleAlt, overlayStyle,
                            shadeStyle, accentStyle, sheetSolidAlt, surfaceVariantSolid, mutedSolid, sheetSolid,
                            primaryContentStyle, primaryBorderStyle, primaryDarkStyle, primaryGradientStyle,
                            auroraGradient, oceanGradient, sunsetGradient,
                            border, surface, caption, background, neutral, primary, positiveSoft, positiveSoftGradient,
                            surfaceVariantSolidAlt, positiveSoftGradientAlt, fadeGradient, content, content, divider,
                            divider, muted, muted, brandTint, surface,
                            dim, primary, primaryDark, neutralContentStyle, neutralBorderStyle, accentContentStyle,
                            accentContentStyleAlt, content, dim, surface, dim, muted, surface, muted, chartThird,
                            chartSecond, chartFirst, secondary, rainbowStart, brandGradientExtra,
                            muted, overlay, glowEnd, shadowFadeOutGradient, shadowFadeInGradient, primaryRiseGradient,
                            heatRiseGradient, content, contentFaint, brandTintAlt, surface, badgeGradient,
                            neonGradient, mutedGradient, accentRiseGradient, neonAuroraGradient, spectrumGradient,
                            spectrumFadedGradient, positiveStrong, neonOceanGradient, highlight,
                            sheetCoolGradient, sheetWarmGradient, rainbowGradient, secondaryColor, secondaryLight,
                            dimGradient, contentSubtle, bannerGradient, primaryDark, frameGradient);
                }
            // Every kind other than 0, including negative values, returns the result of
            // MenuToolPanel.f() directly, so no colors are built for those kinds.
            default:
                return MenuToolPanel.f();
        }
    }
}

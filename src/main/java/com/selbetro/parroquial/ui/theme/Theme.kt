/*
 * Defines the app palette and the theme wrapper that picks the dark or light Material color
 * scheme. SgpParroquialTheme publishes the chosen mode through LocalIsDarkTheme. The composable
 * getters read that mode each time they are used, so every color resolves to its dark or light
 * value at the point where it is read. Read outside the theme, they fall back to the local's
 * default of dark. Several aliases expose the same colors under other names, and JvmName keeps
 * their JVM getters from clashing.
 */
package com.selbetro.parroquial.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

/**
 * Default true means any read outside SgpParroquialTheme returns the dark values.
 */
val LocalIsDarkTheme = compositionLocalOf { true }


// Azul Cobalto (mismo color en ambos modos)
val CobaltPrimary = Color(0xFF6366F1)   // botones

val CobaltLight   = Color(0xFF818CF8)   // acento suave

val CobaltDark    = Color(0xFF4F46E5)   // acento oscuro

// Alias para compatibilidad con pantallas que aún usan GoldPrimary / GoldLight / GoldDark
val GoldPrimary = CobaltPrimary
val GoldLight   = CobaltLight
val GoldDark    = CobaltDark

val SkySecondary  = Color(0xFF38BDF8)


val GreenSuccess  = Color(0xFF10B981)


val RedError      = Color(0xFFF43F5E)


// ── Colores según tema ────────────────────────────────────────────────────────
val DarkBackground: Color
    /**
     * Reading the local inside the getter makes callers recompose when the mode changes; with
     * darkTheme false this returns the same value as LightColorScheme.background.
     */
    @Composable get() = if (LocalIsDarkTheme.current) Color(0xFF121214) else Color(0xFFF8FAFC)

val DarkSurface: Color
    @Composable get() = if (LocalIsDarkTheme.current) Color(0xFF18181B) else Color(0xFFFFFFFF)

val DarkCard: Color
    @Composable get() = if (LocalIsDarkTheme.current) Color(0xFF222228) else Color(0xFFF1F5F9)

val TextPrimary: Color
    @Composable get() = if (LocalIsDarkTheme.current) Color(0xFFFFFFFF) else Color(0xFF0F172A)

val TextSecondary: Color
    @Composable get() = if (LocalIsDarkTheme.current) Color(0xFFA1A1AA) else Color(0xFF64748B)

/**
 * These values repeat the getters' dark branches, for example background equals DarkBackground in
 * dark mode; changing one without the other makes MaterialTheme colors and the direct getters
 * disagree.
 */
private val DarkColorScheme = darkColorScheme(
    primary          = CobaltPrimary,
    onPrimary        = Color.White,
    primaryContainer = Color(0xFF222228),
    secondary        = SkySecondary,
    onSecondary      = Color.Black,
    background       = Color(0xFF121214),
    onBackground     = Color(0xFFFFFFFF),
    surface          = Color(0xFF18181B),
    onSurface        = Color(0xFFFFFFFF),
    surfaceVariant   = Color(0xFF222228),
    error            = RedError,
    outline          = Color(0x33FFFFFF),
)

/**
 * Mirrors the getters' light branches, for example surfaceVariant equals DarkCard in light mode.
 */
private val LightColorScheme = lightColorScheme(
    primary              = CobaltPrimary,
    onPrimary            = Color.White,
    primaryContainer     = Color(0xFFEEF2FF),
    onPrimaryContainer   = Color(0xFF312E81),
    secondary            = SkySecondary,
    onSecondary          = Color.White,
    secondaryContainer   = Color(0xFFE0F2FE),
    onSecondaryContainer = Color(0xFF0369A1),
    background           = Color(0xFFF8FAFC),
    onBackground         = Color(0xFF0F172A),
    surface              = Color(0xFFFFFFFF),
    onSurface            = Color(0xFF0F172A),
    surfaceVariant       = Color(0xFFF1F5F9),
    onSurfaceVariant     = Color(0xFF475569),
    error                = RedError,
    outline              = Color(0xFFE2E8F0),
)


/**
 * darkTheme defaults to the system setting, which is read during composition.
 */
@Composable
fun SgpParroquialTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme
    // The provider wraps MaterialTheme so the color scheme and the getters used inside content see
    // the same mode.
    CompositionLocalProvider(LocalIsDarkTheme provides darkTheme) {
        MaterialTheme(
            colorScheme = colorScheme,
            content = content
        )
    }
}

// ── Nombres con que las pantallas leen los mismos colores ─────────────────────
@get:JvmName("goldPrimaryAlias")
val goldPrimary = GoldPrimary
/**
 * JvmName is required because skySecondary and SkySecondary would both compile to getSkySecondary,
 * and the same clash applies to the gold alias above.
 */
@get:JvmName("skySecondaryAlias")
val skySecondary = SkySecondary

/**
 * These aliases delegate to composable getters, so they follow the current mode instead of fixing
 * one value.
 */
val darkSurface: Color
    @Composable @JvmName("darkSurfaceAlias") get() = DarkSurface

val darkCard: Color
    @Composable @JvmName("darkCardAlias") get() = DarkCard

val textPrimary: Color
    @Composable @JvmName("textPrimaryAlias") get() = TextPrimary

val textSecondary: Color
    @Composable @JvmName("textSecondaryAlias") get() = TextSecondary

val textMuted: Color
    @Composable get() = TextSecondary

val DarkTextPrimary: Color
    @Composable get() = TextPrimary

val DarkTextSecondary: Color
    @Composable get() = TextSecondary

// Mismo borde que el outline de los esquemas de color.
val DarkBorder: Color
    /**
     * Returns semi-transparent white in dark mode and an opaque light gray in light mode, the same
     * as each scheme's outline.
     */
    @Composable get() = if (LocalIsDarkTheme.current) Color(0x33FFFFFF) else Color(0xFFE2E8F0)

val borderColor: Color
    @Composable get() = DarkBorder

/**
 * BrandBlue and BrandGold hold the same color, because GoldPrimary is an alias of CobaltPrimary.
 */
object AppColors {
    val BrandBlue = CobaltPrimary
    val BrandGold = GoldPrimary
    val BrandGoldLight = GoldLight
    val BrandRed = RedError
}

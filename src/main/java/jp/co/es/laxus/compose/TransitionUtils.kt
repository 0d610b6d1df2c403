/*
 * Supplies slide transitions for Navigation Compose destinations. Forward navigation slides the
 * new screen in and the old one out toward the left, and popping the back stack does the same
 * toward the right, so the two directions mirror each other. All four lambdas use one spring spec.
 */
package jp.co.es.laxus.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.ui.unit.IntOffset
import androidx.navigation.NavBackStackEntry

/**
 * Shared by every slide so they all move alike; the spring ends once the offset is within
 * IntOffset.VisibilityThreshold.
 */
private val animationSpec =
    spring<IntOffset>(
        stiffness = 1500f,
        visibilityThreshold = IntOffset.VisibilityThreshold
    )

/**
 * Left for the entering screen on forward navigation, matching exitHorizontal.
 */
val enterHorizontal: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) = {
    slideIntoContainer(
        towards = SlideDirection.Left,
        animationSpec = animationSpec
    )
}

val exitHorizontal: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) = {
    slideOutOfContainer(
        towards = SlideDirection.Left,
        animationSpec = animationSpec
    )
}

/**
 * The pop pair uses Right so going back reverses the forward motion.
 */
val popEnterHorizontal: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) = {
    slideIntoContainer(
        towards = SlideDirection.Right,
        animationSpec = animationSpec
    )
}

val popExitHorizontal: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) = {
    slideOutOfContainer(
        towards = SlideDirection.Right,
        animationSpec = animationSpec
    )
}

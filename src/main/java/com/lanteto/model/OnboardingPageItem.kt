/*
 * Holds the two integer values, icon and text, for one onboarding page.
 */
package com.lanteto.model

data class OnboardingPageItem(
    val icon: Int,
    val text: Int
)

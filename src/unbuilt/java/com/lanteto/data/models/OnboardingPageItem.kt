/*
 * Pairs Android resource ids, which lint checks as drawable and string references.
 */
package com.lanteto.data.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class OnboardingPageItem(
    @DrawableRes val icon: Int,
    @StringRes val text: Int
)

/*
 * Holds install referrer details, which may be null, in one value.
 */
package com.app.adTranquilityPro.billing.domain

import com.android.installreferrer.api.ReferrerDetails

data class ReferrerDetailsWrapper(val referrerDetails: ReferrerDetails?)

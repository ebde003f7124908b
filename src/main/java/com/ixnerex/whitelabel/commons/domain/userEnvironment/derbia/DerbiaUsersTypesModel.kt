package com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia

/** Remote config AND_USERS_TYPES: the trip statuses of each user segment. */
data class DerbiaUsersTypesModel(
    val inTrip: List<String>?,
    val preTrip: List<String>?,
    val buyer: List<String>?,
    val postPurchase: List<String>?,
    val myTripsAwareness: List<String>?,
    val onboardingBuyer: List<String>?,
    val onboardingNonBuyer: List<String>?,
    val onboardingAfterSale: List<String>?,
    val onboardingDefault: List<String>?
)

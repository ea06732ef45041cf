/*
 * Lists the user and app dimensions that AnalyticsSdk.setValue forwards to suppliers; each
 * constant carries a camelCase analyticsName alongside its enum name, such as USER_ID with userId.
 */
package com.raldeno.analyticssdk

enum class Dimension(val analyticsName: String) {
    GENDER("gender"),
    APP_COUNTRY("appCountry"),
    CURRENCY_CODE("currencyCode"),
    USER_ID("userId"),
    SIGNED_IN("signedIn"),
    USER_TYPE("userType"),
    GEO_LOCATION_STATE("geoLocationState"),
    GEO_LOCATION_CITY("geoLocationCity"),
    APP_INSTALL_ID("appInstallId"),
    TENANT_ID("tenantId"),
    CLIENT_ID("clientId"),
    GEO_LOCATION_COUNTRY("geoLocationCountry"),
    USER_BENEFITS("userBenefits"),
    CLIENT_GENDER("clientGender"),
    CLIENT_LANGUAGE("clientLanguage"),
    IS_CUSTOMER("isCustomer"),
    PUSH_STATUS("pushStatus"),
    VIEW_CURRENCY("viewCurrency");
}

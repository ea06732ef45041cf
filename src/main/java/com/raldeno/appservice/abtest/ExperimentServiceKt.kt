/*
 * Relative A/B test endpoint paths used by ExperimentService's annotations.
 */
package com.raldeno.appservice.abtest

const val ABTEST_PREDICT_PATH = "participations/predict"
const val ABTEST_PARTICIPATE_PATH = "participations/participate"

package de.belterix.commons.textmetrics;

/**
 * QA - Measurement of TextMetrics.
 */
class QaMetricsMeasureTest {

}

package com.pelrorex.tryfits.common.data.eventData;

/**
 * Posted once another server domain has been selected.
 */
public class SelectDomainData {
}

// Stand-in for the consent SDK (not served by any registry): the statuses that opciones1 reads.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}

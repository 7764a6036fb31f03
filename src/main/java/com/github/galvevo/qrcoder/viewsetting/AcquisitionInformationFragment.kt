/*
 * Points the shared asset-text screen at another folder; all loading and layout come from
 * LicenseFragment.
 */
package com.github.galvevo.qrcoder.viewsetting

// Shows the text files of assets/AcquisitionInformation as LicenseFragment shows the licences.
class AcquisitionInformationFragment : LicenseFragment() {
    override val assetDir = "AcquisitionInformation"
}

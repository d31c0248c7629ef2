package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** An association's officials, one group (key) per tab, each with its list of officials. */
class RepresentativeModel {
    @SerializedName("officials_data") @Expose var officialsData: List<OfficialsGroup>? = null

    /** One group of officials: its title and the officials in it. */
    class OfficialsGroup {
        @SerializedName("key") @Expose var key: String? = null
        @SerializedName("values") @Expose var values: ArrayList<RepresentativeListModel>? = null
    }
}

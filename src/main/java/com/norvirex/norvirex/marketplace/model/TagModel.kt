package com.norvirex.norvirex.marketplace.model

import org.json.JSONObject

/**
 * A tag suggestion of the tag search ("tag_name").
 */
class TagModel(json: JSONObject) {
    var tagName: String? = if (json.isNull("tag_name")) null else json.optString("tag_name")
}

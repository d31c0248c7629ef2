package com.norvirex.norvirex.api.request

/**
 *Class is used for update seller profile request
 */
class UpdateSellerProfileRequest(val sellerId: Int, val name: String, val cityId: String, val mobile: String, val email: String, val website: String)

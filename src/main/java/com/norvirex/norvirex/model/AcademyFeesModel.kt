package com.norvirex.norvirex.model

/**
 * One fee of an academy: the price for a number of months (sent as "price" and "months").
 */
class AcademyFeesModel(var price: Int = 0, var months: Int = 0)

package com.norvirex.norvirex.model

/** One fee plan of an academy: the price for a number of months. */
class AcademyFeesModel(var price: Int = 0, var months: Int = 0)

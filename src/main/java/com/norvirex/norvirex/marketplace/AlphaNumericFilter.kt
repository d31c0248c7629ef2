package com.norvirex.norvirex.marketplace

import c.k.a.e.b_2

class AlphaNumericFilter : b_2{
    /**
     * Returns true for any character other than A-Z, a-z, 0-9 and space. A null character throws.
     */
    override fun a(character: Char?): Boolean {
        // returns true for any character other than A-Z, a-z, 0-9 and space
        return (!Regex("[a-z0-9A-Z ]").matches(character!!.toString()))
    }

}

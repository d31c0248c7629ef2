package com.norvirex.norvirex.marketplace

import com.hootsuite.nachos.validator.IllegalCharacterIdentifier

class AlphaNumericFilter : IllegalCharacterIdentifier{
    /**
     * Returns true for any character other than A-Z, a-z, 0-9 and space. A null character throws.
     */
    override fun isCharacterIllegal(character: Char?): Boolean {
        // returns true for any character other than A-Z, a-z, 0-9 and space
        return (!Regex("[a-z0-9A-Z ]").matches(character!!.toString()))
    }

}

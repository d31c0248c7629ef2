package com.norvirex.norvirex.booking

import app.util.DialogUtils

/**
 * The promote-dialog callbacks of my listings (academy, ground, shop, live-stream provider); like
 * CoachDetailActivity.PromoteListener they take no further action after the dialog.
 */
class AcademyPromoteCallback : DialogUtils.PromoteCallback {
    override fun onPromote() {
    }
}

class GroundPromoteCallback : DialogUtils.PromoteCallback {
    override fun onPromote() {
    }
}

class ShopPromoteCallback : DialogUtils.PromoteCallback {
    override fun onPromote() {
    }
}

class StreamProviderPromoteCallback : DialogUtils.PromoteCallback {
    override fun onPromote() {
    }
}

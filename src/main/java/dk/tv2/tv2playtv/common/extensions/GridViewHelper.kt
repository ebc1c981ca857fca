package dk.tv2.tv2playtv.common.extensions

/** The grid set-up the app's rows share, under the name some presenters use. */
typealias GridViewHelper = app.lanmevel.GridViewUtils

package app.misc

/**
 * Handler for "flower://jump" actions held by ActionRouter; ActionRouter routes those itself, so
 * this holds nothing yet.
 */
class MiscHolder

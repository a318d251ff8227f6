package app.model

/**
 * The total unread message count, posted over EventBus for the badges.
 */
class CountHolder(val count: Int)

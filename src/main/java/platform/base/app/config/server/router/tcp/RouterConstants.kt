package platform.base.app.config.server.router.tcp

object RouterConstants {
    /**
     * Candidate addresses are connected in batches of this size, one batch every 4 s.
     */
    const val batchSize = 3
}

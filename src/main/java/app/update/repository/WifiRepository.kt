package app.update.repository

import app.update.datasource.RemoteDataSource

/** The splash screen's repository; it reaches the server through [RemoteDataSource]. */
class WifiRepository(private val remoteDataSource: RemoteDataSource)

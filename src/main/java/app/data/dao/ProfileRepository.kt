package app.data.dao

import app.prefs.AppPreferences

/** The profiles as the view model reaches them: the DAO, beside the preferences that hold their passwords. */
class ProfileRepository(val dao: ConnectionProfileDao, val preferences: AppPreferences)

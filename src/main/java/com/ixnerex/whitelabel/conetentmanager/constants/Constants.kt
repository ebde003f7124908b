/*
 * Holds the module's shared strings: an API version and a base URL, log and error texts grouped by
 * the component whose name starts each text, and short key and directory names. As an object made
 * only of const vals, it keeps no state and needs no setup.
 */
package com.ixnerex.whitelabel.conetentmanager.constants

object Constants {
	/**
	 * Each const val is fixed at compile time, so each one can also be used in annotation
	 * arguments.
	 */
	const val API_VERSION: String = "v1"
	/**
	 * This host matches the private BASE_URL in ContentManagerApi, but the two are separate
	 * constants, so changing one leaves the other as it is.
	 */
	const val BASE_URL = "https://mobile.example"

	//Content Repository Downloader
	const val FETCH_PROCESS_START = "ContentRepositoryService - fetchResources :: Start process"
	const val MISSED_COUNTRY_MESSAGE =
		"ContentRepositoryService - fetchResources :: user needs to select a country before fetching resources"
	const val DOWNLOAD_SUCCESS_MESSAGE =
		"ContentRepositoryService - Resources configuration downloaded successfully"
	/**
	 * The text stops at a field name, so any detail about the failure has to be appended to it.
	 */
	const val NULL_POINTER_ERROR_MESSAGE = "ContentRepositoryService - resourceUrl"
	const val BAD_REQUEST_MESSAGE =
		"ContentRepositoryService - Fetch - Request completed with status code Bad Response (400)"
	const val ERROR_MESSAGE = "ContentRepositoryService - Fetch - Request completed with an error"
	const val NO_CONTENT_MESSAGE =
		"ContentRepositoryService - Fetch - Request completed but no changes to download"
	const val NO_HASH_MESSAGE = "ContentRepositoryService - Fetch - No hash received in the response"
	const val MISSING_URL_ERROR_MESSAGE =
		"ContentRepositoryService - Build File List - Received a FILE resource without a URL"
	const val SUCCESS_MESSAGE =
		"ContentRepositoryService - Download Files - All files downloaded successfully"

	/**
	 * CHANNEL_ID, LOCALE and SITE use camelCase, while the fetch service's query names are
	 * channel_id, locale and site.
	 */
	const val UNKNOWN = "Unknown"
	/**
	 * Spelled "Etag". HTTP header names are case-insensitive, but plain map or string lookups with
	 * this key are not.
	 */
	const val E_TAG = "Etag"
	const val CHANNEL_ID = "channelId"
	const val LOCALE = "locale"
	const val SITE = "site"
	const val CALLER = "caller"

	//DownloadService
	const val RESOURCE_NAME_KEY = "resourceName"
	const val FILES_KEY = "files"
	const val URL = "url"
	const val FULL_KEY = "fullKey"
	const val HASH_KEY = "hash"
	/**
	 * Has the same text as CONTENT_DIR, but it is a separate constant.
	 */
	const val REPOSITORY = "repository"
	const val MESSAGE_KEY: String = "message"
	/**
	 * STATUS_CODE and ERROR_BODY have capitalized values, unlike the lowercase keys above, so
	 * readers must match that casing.
	 */
	const val STATUS_CODE: String = "StatusCode"
	const val ERROR_BODY: String = "ErrorBody"


	//Repository
	const val CONTENT_DIR = "repository"
	/**
	 * These are bare directory names with no separators, so the base directory they are joined to
	 * decides where they end up.
	 */
	const val TEMP_DIR = "temp_repository"
	const val BUNDLE_REPOSITORY_EXCEPTION_MESSAGE = "BundleRepository - RESOURCE READING FAILED, AN EXCEPTION WAS THROWN"
	const val FIREBASE_REPOSITORY_EXCEPTION_MESSAGE = "FirebaseRepository - RESOURCE READING FAILED, AN EXCEPTION WAS THROWN"
	const val BUNDLE_REPOSITORY_MISSING_FILE_ERROR_MESSAGE = "BundleRepository - RESOURCE READING FAILED DUE TO MISSING FILE ERROR, FILE NOT FOUND"
	/**
	 * Both texts end with "::", so whatever is appended follows straight after the separator.
	 */
	const val TEXT_LOCALIZATION_ADDED_SUCCESSFULLY = "TextLocalizationManager - localizables added successfully ::"
	const val TEXT_LOCALIZATION_NON_EXISTENT_FILE = "TextLocalizationManager - non-existent file::"

	//FileManager
	const val FILE_MANAGER_DELETE_FILE_SUCCESS = "FileManager - Home directory deleted successfully"
	/**
	 * Ends with ": " so that a file or directory name can follow.
	 */
	const val FILE_MANAGER_DELETE_FILE_ERROR = "FileManager - Could not delete file or directory: "
	const val FILE_MANAGER_MISSING_FILE = "FileManager - Could not delete the file or directory. Not found"
	const val FILE_MANAGER_RENAMING_FILE_ERROR = "FileManager - Error: Could not rename directory::existing file"
	/**
	 * Ends partway through a sentence after "from ", so it reads in full only once the names are
	 * appended.
	 */
	const val FILE_MANAGER_RENAMED_FILE = "FileManager - Directory was successfully renamed from "

	//ContentManagerService
	const val LOADING_PROCESS_MESSAGE = "AppContentManager ------------ Loading localizables process -------------- "
	/**
	 * Each of these wraps its stage name in dashes and ends with a space.
	 */
	const val UPDATE_PROCESS_MESSAGE = "AppContentManager ------------ Update process from services -------------- "
	const val RELOAD_PROCESS_MESSAGE = "AppContentManager ------------ Reloading updated localizables -------------- "
	const val MODULE_INITIALIZED_MESSAGE = "AppContentManager ------------ Module initialized -------------- "
}

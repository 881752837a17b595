/*
 * Fetches a file from a URL into a local path, but only when that path does not exist yet.
 */
package com.zenvenex.gradleplugins.autoconf

import org.gradle.api.logging.LogLevel
import org.slf4j.Logger

class ConfigDownloader {
	private final String url
	private final File target
	private final Logger logger

	ConfigDownloader(String url, File target, Logger logger) {
		this.url = url
		this.target = target
		this.logger = logger
	}

	def download() {
		// A file that already exists is never downloaded again, even if the remote copy has
		// changed.
		if (!target.exists()) {
			logger.log(LogLevel.WARN, "Local file not found. \nDownloading from: $url")
			// Creates any missing parent directories so that opening the output stream does not
			// fail.
			target.parentFile.mkdirs()
			// A failed download leaves no file behind, so the next run tries again.
			try {
				new URL(url).withInputStream { input ->
					target.withOutputStream { out ->
						out << input
					}
				}
			} catch (e) {
				target.delete()
				throw e
			}
		}
	}
}

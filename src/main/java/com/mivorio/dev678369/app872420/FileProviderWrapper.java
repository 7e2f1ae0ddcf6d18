package com.mivorio.dev678369.app872420;

import android.support.v4.content.FileProvider;

/**
 * Exposes the support library FileProvider under the app's own package.
 */
public class FileProviderWrapper extends FileProvider {
}

/*
 * Inherits all behavior of the AndroidX FileProvider unchanged and adds no members.
 */
package com.ixlavan.wyw.provider;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}

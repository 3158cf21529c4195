/*
 * An empty FileProvider subclass that takes all behavior from the androidx FileProvider.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}

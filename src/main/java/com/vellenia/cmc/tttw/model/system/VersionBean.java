/*
 * Serializable version-check reply: title, changelog, a url and two upgrade flags.
 */
package com.vellenia.cmc.tttw.model.system;

import java.io.Serializable;

public class VersionBean implements Serializable {

    public String title;
    public String changelog;
    public String url;
    public boolean mustUpgrade;
    public boolean isUpdate;
}

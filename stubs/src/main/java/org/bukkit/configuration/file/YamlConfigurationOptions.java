// Stand-in for Paper 1.21.4's YamlConfigurationOptions: whether comments are read and written.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    private boolean parseComments = true;

    public boolean parseComments() {
        return parseComments;
    }

    public YamlConfigurationOptions parseComments(boolean value) {
        this.parseComments = value;
        return this;
    }
}

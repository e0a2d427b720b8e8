// Stand-in for Paper 1.21.4's PluginMeta: what plugin.yml declares.
package io.papermc.paper.plugin.configuration;

public interface PluginMeta {

    String getVersion();
}

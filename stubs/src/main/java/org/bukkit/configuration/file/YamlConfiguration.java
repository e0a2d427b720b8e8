// Stand-in for Paper 1.21.4's YamlConfiguration: SnakeYAML's node tree, with block and inline comments.
package org.bukkit.configuration.file;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.comments.CommentLine;
import org.yaml.snakeyaml.comments.CommentType;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.Tag;

public class YamlConfiguration extends FileConfiguration {

    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() {
        return options;
    }

    @Override
    public String saveToString() {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setProcessComments(options.parseComments());
        // Indent and width ignore options(): width is fixed at 1000 and indent stays at
        // SnakeYAML's default, where Bukkit reads both from options().
        dumperOptions.setWidth(1000);
        Yaml yaml = new Yaml(dumperOptions);
        StringWriter writer = new StringWriter();
        yaml.serialize(toNode(yaml, this, ""), writer);
        return writer.toString();
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        LoaderOptions loaderOptions = new LoaderOptions();
        loaderOptions.setProcessComments(options.parseComments());
        ValueConstructor constructor = new ValueConstructor(loaderOptions);
        Node node;
        try {
            node = new Yaml(loaderOptions).compose(new StringReader(contents));
        } catch (YAMLException exception) {
            throw new InvalidConfigurationException(exception.getMessage(), exception);
        }
        clear();
        if (node == null) {
            return;
        }
        if (!(node instanceof MappingNode mapping)) {
            throw new InvalidConfigurationException("Top level is not a Map.", null);
        }
        read(constructor, this, mapping, "");
    }

    private void read(ValueConstructor constructor, MemorySection section, MappingNode node, String prefix) {
        for (NodeTuple tuple : node.getValue()) {
            String key = String.valueOf(constructor.construct(tuple.getKeyNode()));
            Node value = tuple.getValueNode();
            // Mappings carrying a == type key are read as sections here, where Bukkit turns them
            // into ConfigurationSerializable objects.
            if (value instanceof MappingNode child) {
                read(constructor, (MemorySection) section.createSection(key), child, prefix + key + ".");
            } else {
                section.set(key, constructor.construct(value));
            }
            // Comments above the first key stay with that key; Bukkit instead moves a leading
            // block that ends in a blank line into options().getHeader().
            setComments(prefix + key, fromLines(tuple.getKeyNode().getBlockComments()));
            setInlineComments(prefix + key, fromLines(value.getInLineComments()));
        }
    }

    private MappingNode toNode(Yaml yaml, MemorySection section, String prefix) {
        List<NodeTuple> tuples = new ArrayList<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key, null);
            Node keyNode = yaml.represent(key);
            Node valueNode = value instanceof MemorySection child
                    ? toNode(yaml, child, prefix + key + ".")
                    : yaml.represent(value);
            keyNode.setBlockComments(toLines(getComments(prefix + key), CommentType.BLOCK));
            valueNode.setInLineComments(toLines(getInlineComments(prefix + key), CommentType.IN_LINE));
            tuples.add(new NodeTuple(keyNode, valueNode));
        }
        return new MappingNode(Tag.MAP, tuples, DumperOptions.FlowStyle.BLOCK);
    }

    private static List<String> fromLines(List<CommentLine> lines) {
        List<String> comments = new ArrayList<>();
        for (CommentLine line : lines == null ? List.<CommentLine>of() : lines) {
            String value = line.getValue();
            comments.add(line.getCommentType() == CommentType.BLANK_LINE ? null
                    : value.startsWith(" ") ? value.substring(1) : value);
        }
        return comments;
    }

    private static List<CommentLine> toLines(List<String> comments, CommentType type) {
        List<CommentLine> lines = new ArrayList<>();
        for (String comment : comments) {
            lines.add(comment == null
                    ? new CommentLine(null, null, "", CommentType.BLANK_LINE)
                    : new CommentLine(null, null, " " + comment, type));
        }
        return lines;
    }

    private static final class ValueConstructor extends SafeConstructor {

        ValueConstructor(LoaderOptions options) {
            super(options);
        }

        Object construct(Node node) {
            return constructObject(node);
        }
    }
}

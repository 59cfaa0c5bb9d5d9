package com.lanvato.apps.hogar.domain.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of rule filters (GET hubs/rules/filters): its name and its tags.
 */
public class TagsRulesVO {

    private String name;

    private List<TagRule> tags;

    public List<TagRule> getTags() {
        return tags;
    }

    /**
     * Puts first in each group an entry with id "" (no filter), named after the group, so each
     * filter spinner starts unfiltered.
     */
    public static List<TagsRulesVO> prepareTagsRules(List<TagsRulesVO> tagsRules) {
        for (TagsRulesVO group : tagsRules) {
            if (group.tags == null) {
                group.tags = new ArrayList<>();
            }
            group.tags.add(0, new TagRule("", group.name));
        }
        return tagsRules;
    }

    public static class TagRule {

        private String id;

        private String name;

        public TagRule(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}

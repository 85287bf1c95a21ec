package com.nd.pptshell.ai.bean;

import java.util.List;

/**
 * Service-specific data of an NLU answer (translation, joke, holiday, poetry, baike, word finding,
 * zodiac, idiom); format() reads the first entry of result.
 */
public class Data {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "Data{result=" + result + '}';
    }

    public static class Result {
        private String translated;
        private String content;
        private String text;
        private String summary;
        private String name;
        private List<String> antonym;
        private List<String> synonym;

        public String getTranslated() { return translated; }
        public void setTranslated(String translated) { this.translated = translated; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getSummary() { return summary; }
        public void setSummary(String summary) { this.summary = summary; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public List<String> getAntonym() { return antonym; }
        public void setAntonym(List<String> antonym) { this.antonym = antonym; }
        public List<String> getSynonym() { return synonym; }
        public void setSynonym(List<String> synonym) { this.synonym = synonym; }
    }
}

/*
 * Holds one reply from an AI service and reshapes it into a single spoken-answer form. format()
 * picks a text out of data or semantic according to service and wraps it in an Answer. Then,
 * whenever an answer exists, it strips [kN] markers, replaces semantic with one 3D_Say intent
 * carrying the text in a Text slot, gives param the intent answer with no slots, and sets service
 * to NDAI. The static factories build that same NDAI shape directly, either for an event source or
 * for a known question and answer pair.
 */
package com.nd.pptshell.ai.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class AIResultBean {

    private int rc;
    private String msg;
    private List<Semantic> semantic;
    private String service;
    private String text;
    private Answer answer;
    private Data data;
    private String template;
    private Param param;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setSemantic(List<Semantic> semantic) {
        this.semantic = semantic;
    }

    public List<Semantic> getSemantic() {
        return semantic;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public Answer getAnswer() {
        return answer;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    /**
     * Marked serialize = false so fastjson doesn't write it out as a valid property; it is true
     * only when service is non-null and non-empty.
     */
    @JSONField(serialize = false)
    public boolean isValid() {
        return service != null && !service.isEmpty();
    }

    /**
     * Each branch reads the first element of data.result (or of semantic), so data, its result
     * list and the needed field must be present or the call throws. The first six service names
     * match case-sensitively, chineseZodiac and idiom ignore case, and any other service leaves
     * answer as it was.
     */
    public void format() {
        if ("translation".equals(service)) {
            String translated = getData().getResult().get(0).getTranslated();
            Answer answer = new Answer();
            answer.setText(translated);
            setAnswer(answer);
        } else if ("joke".equals(service)) {
            String content = getData().getResult().get(0).getContent();
            Answer answer = new Answer();
            answer.setText(content);
            setAnswer(answer);
        } else if ("holiday".equals(service)) {
            String text = getData().getResult().get(0).getText();
            Answer answer = new Answer();
            answer.setText(text);
            setAnswer(answer);
        } else if ("poetry".equals(service)) {
            String content = getData().getResult().get(0).getContent();
            Answer answer = new Answer();
            answer.setText(content);
            setAnswer(answer);
        } else if ("baike".equals(service)) {
            String summary = getData().getResult().get(0).getSummary();
            Answer answer = new Answer();
            answer.setText(summary);
            setAnswer(answer);
        } else if ("wordFinding".equals(service)) {
            // Only ANTONYM_QUERY and SYNONYM_QUERY produce a value, taken from the first word in
            // the matching list; any other intent leaves value null and answer unchanged.
            String intent = getSemantic().get(0).getIntent();
            String value = null;
            if ("ANTONYM_QUERY".equalsIgnoreCase(intent)) {
                value = getData().getResult().get(0).getAntonym().get(0);
            } else if ("SYNONYM_QUERY".equalsIgnoreCase(intent)) {
                value = getData().getResult().get(0).getSynonym().get(0);
            }
            if (value != null) {
                Answer answer = new Answer();
                answer.setText(value);
                setAnswer(answer);
            }
        } else if ("chineseZodiac".equalsIgnoreCase(service)) {
            String value = getData().getResult().get(0).getName();
            Answer answer = new Answer();
            answer.setText(value);
            setAnswer(answer);
        } else if ("idiom".equalsIgnoreCase(service)) {
            String value = getData().getResult().get(0).getText();
            Answer answer = new Answer();
            answer.setText(value);
            setAnswer(answer);
        }
        /**
         * 处理播报相关
         */
        if (getAnswer() != null) {
            String text = getAnswer().getText();
            text = filter(text);
            Param param = new Param();
            param.setIntent("answer");
            param.setSlots(new ArrayList<Slots>());
            setParam(param);

            Slots slots = new Slots();
            slots.setNormValue(text);
            slots.setInput("text");
            slots.setKey("Text");
            List<Slots> slotsList = new ArrayList<>();
            slotsList.add(slots);

            Semantic semantic = new Semantic();
            semantic.setIntent("3D_Say");
            semantic.setSlots(slotsList);
            List<Semantic> semanticList = new ArrayList<>();
            semanticList.add(semantic);
            setSemantic(semanticList);

            setService("NDAI");
        }
    }

    /**
     * Removes every tag made of [k followed by one digit], e.g. "Hi[k2] there" becomes "Hi there";
     * two-digit tags like [k12] are left intact.
     */
    private static String filter(String orgString) {
        return orgString.replaceAll("\\[k\\d\\]", "");
    }

    /**
     * Builds a reply for an event rather than a question: the event source string serves as text,
     * event identity and intent, with event type 2 and platform Android, while semantic and answer
     * stay null.
     */
    public static AIResultBean getEventSourceBean(String eventSource, String appId) {
        AIResultBean resultBean = new AIResultBean();
        resultBean.setRc(0);
        resultBean.setText(eventSource);
        resultBean.setService("NDAI");
        Param param = new Param();
        param.setApp_id(appId);
        param.setPlatform("Android");
        param.setEvent_type(2);
        param.setEvent_identity(eventSource);
        param.setIntent(eventSource);
        resultBean.setParam(param);
        return resultBean;
    }

    /**
     * Builds the same NDAI shape format() produces, but also stores the original question as text;
     * answer goes into the slot and the Answer unfiltered, so [kN] tags are kept.
     */
    public static AIResultBean getAnswerResult(String text, String answer) {
        AIResultBean resultBean = new AIResultBean();
        resultBean.setRc(0);
        resultBean.setService("NDAI");
        Param param = new Param();
        param.setIntent("answer");
        param.setSlots(new ArrayList<Slots>());
        resultBean.setParam(param);

        Slots slots = new Slots();
        slots.setNormValue(answer);
        slots.setInput("text");
        slots.setKey("Text");
        List<Slots> slotsList = new ArrayList<>();
        slotsList.add(slots);

        Semantic semantic = new Semantic();
        semantic.setIntent("3D_Say");
        semantic.setSlots(slotsList);
        List<Semantic> semanticList = new ArrayList<>();
        semanticList.add(semantic);
        resultBean.setSemantic(semanticList);

        Answer answerBean = new Answer();
        answerBean.setText(answer);
        resultBean.setAnswer(answerBean);
        resultBean.setText(text);
        return resultBean;
    }

    @Override
    public String toString() {
        return "AIResultBean{" +
                "rc=" + rc +
                ", msg='" + msg + '\'' +
                ", semantic=" + semantic +
                ", service='" + service + '\'' +
                ", text='" + text + '\'' +
                ", answer=" + answer +
                ", data=" + data +
                ", template='" + template + '\'' +
                ", param=" + param +
                '}';
    }
}

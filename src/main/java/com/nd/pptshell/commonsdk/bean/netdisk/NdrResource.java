package com.nd.pptshell.commonsdk.bean.netdisk;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Description : ndr Json格式描述文件
 */

public class NdrResource implements Serializable {

    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class structure.
     * Adding, removing or retyping any field here makes previously serialized instances fail to
     * load with InvalidClassException.
     */
    private String res_type;
    private String title;
    private String identifier;
    private String description;
    /**
     * Null until a setter assigns it, so callers must null-check before any key lookup; the map is
     * stored as given and duplicates cannot occur because keys are unique.
     */
    private Map<String, String> global_description;
    private String language;
    private Map<String, String> preview;
    private Map<String, String> global_title;
    /**
     * The map values are raw List, so element types are unchecked. Reading an element needs a cast
     * that can fail at runtime with ClassCastException rather than at compile time.
     */
    private Map<String, List> global_keywords;
    private Map<String, List> global_tags;
    /**
     * Raw list like the one above; empty and null are distinct states here, and nothing in this
     * class turns one into the other.
     */
    private List tags;
    private List keywords;
    /**
     * Declared as Object, so it holds whatever value was assigned and its runtime type must be
     * checked before use. For Java serialization that value must itself be Serializable, or
     * writing the object throws NotSerializableException.
     */
    private Object custom_properties;
    private CategoriesBean categories;
    private LifeCycleBean life_cycle;
    private EducationInfoBean education_info;
    private TechInfoBean tech_info;
    private CopyrightBean copyright;
    /**
     * Primitive long, so an unset size reads as 0 rather than null; a genuine zero cannot be told
     * apart from a missing value.
     */
    private long size;
    /**
     * Raw Map with no key or value types, so both keys and values need casts when read.
     */
    private Map ext_properties;
    private List<CoveragesBean> coverages;

    /**
     * Leaves every field at its default: null for references and 0 for size. Boolean.FALSE unboxes
     * to false, so the guarded print is not executed. The same pattern repeats in each nested
     * bean's constructor.
     */
    public NdrResource() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getRes_type() {
        return res_type;
    }

    public void setRes_type(String res_type) {
        this.res_type = res_type;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are visible in this
     * object; it is null when never set.
     */
    public List<CoveragesBean> getCoverages() {
        return coverages;
    }

    /**
     * Stores the reference as given, and null is accepted. A list later changed by the caller
     * changes this object too, since no copy is taken.
     */
    public void setCoverages(List<CoveragesBean> coverages) {
        this.coverages = coverages;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<String, String> getGlobal_description() {
        return global_description;
    }

    public void setGlobal_description(Map<String, String> global_description) {
        this.global_description = global_description;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Map<String, String> getPreview() {
        return preview;
    }

    public void setPreview(Map<String, String> preview) {
        this.preview = preview;
    }

    public Map<String, String> getGlobal_title() {
        return global_title;
    }

    public void setGlobal_title(Map<String, String> global_title) {
        this.global_title = global_title;
    }

    public Map<String, List> getGlobal_keywords() {
        return global_keywords;
    }

    public void setGlobal_keywords(Map<String, List> global_keywords) {
        this.global_keywords = global_keywords;
    }

    public Map<String, List> getGlobal_tags() {
        return global_tags;
    }

    public void setGlobal_tags(Map<String, List> global_tags) {
        this.global_tags = global_tags;
    }

    public List getTags() {
        return tags;
    }

    public void setTags(List tags) {
        this.tags = tags;
    }

    public List getKeywords() {
        return keywords;
    }

    public void setKeywords(List keywords) {
        this.keywords = keywords;
    }

    public Object getCustom_properties() {
        return custom_properties;
    }

    public void setCustom_properties(Object custom_properties) {
        this.custom_properties = custom_properties;
    }

    public CategoriesBean getCategories() {
        return categories;
    }

    public void setCategories(CategoriesBean categories) {
        this.categories = categories;
    }

    public LifeCycleBean getLife_cycle() {
        return life_cycle;
    }

    public void setLife_cycle(LifeCycleBean life_cycle) {
        this.life_cycle = life_cycle;
    }

    public EducationInfoBean getEducation_info() {
        return education_info;
    }

    public void setEducation_info(EducationInfoBean education_info) {
        this.education_info = education_info;
    }

    public TechInfoBean getTech_info() {
        return tech_info;
    }

    public void setTech_info(TechInfoBean tech_info) {
        this.tech_info = tech_info;
    }

    public CopyrightBean getCopyright() {
        return copyright;
    }

    public void setCopyright(CopyrightBean copyright) {
        this.copyright = copyright;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Raw Map returned as stored; iterating it yields Object keys and values that the caller must
     * cast.
     */
    public Map getExt_properties() {
        return ext_properties;
    }

    public void setExt_properties(Map ext_properties) {
        this.ext_properties = ext_properties;
    }


    /**
     * Groups two lists of DimensionInfo entries. Both are null until set, and empty lists or
     * duplicate entries are kept exactly as given.
     */
    public static class CategoriesBean implements Serializable {
        private List<DimensionInfo> assets_type;
        private List<DimensionInfo> mediatype;

        public CategoriesBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Returns the live list; adding to it alters this bean directly.
         */
        public List<DimensionInfo> getAssets_type() {
            return assets_type;
        }

        public void setAssets_type(List<DimensionInfo> assets_type) {
            this.assets_type = assets_type;
        }

        public List<DimensionInfo> getMediatype() {
            return mediatype;
        }

        public void setMediatype(List<DimensionInfo> mediatype) {
            this.mediatype = mediatype;
        }
    }



    /**
     * Keeps life-cycle values as strings or Objects with no parsing. enable is a String rather
     * than a boolean, and create_time and last_update are plain strings, so any ordering or date
     * handling is left to the caller.
     */
    public static class LifeCycleBean implements Serializable {

        private String version;
        private String status;
        private String enable;
        private String creator;
        /**
         * These four fields are typed Object, so their content depends entirely on what was
         * assigned. They must be serializable for the enclosing graph to be written.
         */
        private Object publisher;
        private Object provider;
        private Object provider_source;
        private Object provider_mode;
        private String create_time;
        private String last_update;

        public LifeCycleBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getEnable() {
            return enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public Object getPublisher() {
            return publisher;
        }

        public void setPublisher(Object publisher) {
            this.publisher = publisher;
        }

        public Object getProvider() {
            return provider;
        }

        public void setProvider(Object provider) {
            this.provider = provider;
        }

        public Object getProvider_source() {
            return provider_source;
        }

        public void setProvider_source(Object provider_source) {
            this.provider_source = provider_source;
        }

        public Object getProvider_mode() {
            return provider_mode;
        }

        public void setProvider_mode(Object provider_mode) {
            this.provider_mode = provider_mode;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getLast_update() {
            return last_update;
        }

        public void setLast_update(String last_update) {
            this.last_update = last_update;
        }
    }


    /**
     * interactivity and interactivity_level are primitive ints that read 0 when unset. Every other
     * field is an Object whose shape depends on what was assigned.
     */
    public static class EducationInfoBean implements Serializable {

        /**
         * A value of 0 cannot be distinguished from an absent one, because int has no null.
         */
        private int interactivity;
        private int interactivity_level;
        private Object end_user_type;
        private Object semantic_density;
        private Object context;
        private Object age_range;
        private Object difficulty;
        private Object learning_time;
        /**
         * Typed Object here, unlike the String fields of the same names on NdrResource. Code
         * copying between them needs a type check or a cast.
         */
        private Object description;
        private Object global_edu_description;
        private Object language;

        public EducationInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getInteractivity() {
            return interactivity;
        }

        public void setInteractivity(int interactivity) {
            this.interactivity = interactivity;
        }

        public int getInteractivity_level() {
            return interactivity_level;
        }

        public void setInteractivity_level(int interactivity_level) {
            this.interactivity_level = interactivity_level;
        }

        public Object getEnd_user_type() {
            return end_user_type;
        }

        public void setEnd_user_type(Object end_user_type) {
            this.end_user_type = end_user_type;
        }

        public Object getSemantic_density() {
            return semantic_density;
        }

        public void setSemantic_density(Object semantic_density) {
            this.semantic_density = semantic_density;
        }

        public Object getContext() {
            return context;
        }

        public void setContext(Object context) {
            this.context = context;
        }

        public Object getAge_range() {
            return age_range;
        }

        public void setAge_range(Object age_range) {
            this.age_range = age_range;
        }

        public Object getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(Object difficulty) {
            this.difficulty = difficulty;
        }

        public Object getLearning_time() {
            return learning_time;
        }

        public void setLearning_time(Object learning_time) {
            this.learning_time = learning_time;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public Object getGlobal_edu_description() {
            return global_edu_description;
        }

        public void setGlobal_edu_description(Object global_edu_description) {
            this.global_edu_description = global_edu_description;
        }

        public Object getLanguage() {
            return language;
        }

        public void setLanguage(Object language) {
            this.language = language;
        }
    }


    /**
     * Holds two entries of the same detail type, href and source. Either may be null, and no
     * method here chooses one over the other or falls back between them.
     */
    public static class TechInfoBean implements Serializable {

        private TechInfoDetailBean href;
        private TechInfoDetailBean source;

        public TechInfoBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public TechInfoDetailBean getSource() {
            return source;
        }

        public void setSource(TechInfoDetailBean source) {
            this.source = source;
        }

        public TechInfoDetailBean getHref() {
            return href;
        }

        public void setHref(TechInfoDetailBean href) {
            this.href = href;
        }

        /**
         * Static nested class, so it can be created without an enclosing TechInfoBean instance and
         * reused for both the href and source fields.
         */
        public static class TechInfoDetailBean implements Serializable {

            private String format;
            /**
             * Defaults to 0 when unset. No code here keeps it in step with NdrResource.size; the
             * two values are stored independently.
             */
            private long size;
            private String location;
            private Object requirements;
            /**
             * Stored as an Object only; nothing in this class computes or checks a digest against
             * any content.
             */
            private Object md5;
            /**
             * Held as an opaque Object and returned as stored, with no transformation in this
             * class.
             */
            private Object secure_key;
            private Object entry;

            public TechInfoDetailBean() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getFormat() {
                return format;
            }

            public void setFormat(String format) {
                this.format = format;
            }

            public long getSize() {
                return size;
            }

            public void setSize(long size) {
                this.size = size;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public Object getRequirements() {
                return requirements;
            }

            public void setRequirements(Object requirements) {
                this.requirements = requirements;
            }

            public Object getMd5() {
                return md5;
            }

            public void setMd5(Object md5) {
                this.md5 = md5;
            }

            public Object getSecure_key() {
                return secure_key;
            }

            public void setSecure_key(Object secure_key) {
                this.secure_key = secure_key;
            }

            public Object getEntry() {
                return entry;
            }

            public void setEntry(Object entry) {
                this.entry = entry;
            }
        }
    }

    /**
     * All four fields are plain strings with no validation. equals and hashCode are not
     * overridden, so two coverages with identical values still compare unequal, and a list keeps
     * both.
     */
    public static class CoveragesBean implements Serializable {

        private String target_type;
        private String target;
        private String target_title;
        private String strategy;

        /**
         * Fields stay null until set, so callers reading target_type or strategy must handle null.
         */
        public CoveragesBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getTarget_type() {
            return target_type;
        }

        public void setTarget_type(String target_type) {
            this.target_type = target_type;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getTarget_title() {
            return target_title;
        }

        public void setTarget_title(String target_title) {
            this.target_title = target_title;
        }

        public String getStrategy() {
            return strategy;
        }

        public void setStrategy(String strategy) {
            this.strategy = strategy;
        }
    }

    /**
     * global_cr_description is a raw Map, and the dates and has_right are Object. No date parsing
     * or boolean conversion happens here, and callers must check types before using these values.
     */
    public static class CopyrightBean implements Serializable {

        private Object right;
        private Object description;
        private Map global_cr_description;
        /**
         * Start and end dates are held separately with no check that start precedes end.
         */
        private Object right_start_date;
        private Object right_end_date;
        private Object has_right;

        public CopyrightBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Object getRight() {
            return right;
        }

        public void setRight(Object right) {
            this.right = right;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public Map getGlobal_cr_description() {
            return global_cr_description;
        }

        public void setGlobal_cr_description(Map global_cr_description) {
            this.global_cr_description = global_cr_description;
        }

        public Object getRight_start_date() {
            return right_start_date;
        }

        public void setRight_start_date(Object right_start_date) {
            this.right_start_date = right_start_date;
        }

        public Object getRight_end_date() {
            return right_end_date;
        }

        public void setRight_end_date(Object right_end_date) {
            this.right_end_date = right_end_date;
        }

        /**
         * Returns the stored Object unchanged; a caller wanting a boolean must inspect the runtime
         * type first.
         */
        public Object getHas_right() {
            return has_right;
        }

        public void setHas_right(Object has_right) {
            this.has_right = has_right;
        }
    }
}

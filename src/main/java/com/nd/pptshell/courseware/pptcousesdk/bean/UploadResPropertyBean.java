package com.nd.pptshell.courseware.pptcousesdk.bean;

import java.util.List;
import java.util.Map;

/**
 * Metadata of a resource on the courseware service (LCMS), sent by Gson with the service's
 * snake_case keys when a resource is created or patched.
 */
public class UploadResPropertyBean {
    private String identifier;
    private String title;
    private String language;
    private Map<String, String> preview;
    private LifeCycleBean life_cycle;
    private TechInfoBean tech_info;
    private List<CoveragesBean> coverages;
    private CategoriesBean categories;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public LifeCycleBean getLife_cycle() {
        return life_cycle;
    }

    public void setLife_cycle(LifeCycleBean life_cycle) {
        this.life_cycle = life_cycle;
    }

    public TechInfoBean getTech_info() {
        return tech_info;
    }

    public void setTech_info(TechInfoBean tech_info) {
        this.tech_info = tech_info;
    }

    public List<CoveragesBean> getCoverages() {
        return coverages;
    }

    public void setCoverages(List<CoveragesBean> coverages) {
        this.coverages = coverages;
    }

    public CategoriesBean getCategories() {
        return categories;
    }

    public void setCategories(CategoriesBean categories) {
        this.categories = categories;
    }

    public static class LifeCycleBean {
        private String status;
        private boolean enable;
        private String version;
        private String creator;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean getEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }
    }

    public static class TechInfoBean {
        private HrefBean href;
        private SourceBean source;

        public HrefBean getHref() {
            return href;
        }

        public void setHref(HrefBean href) {
            this.href = href;
        }

        public SourceBean getSource() {
            return source;
        }

        public void setSource(SourceBean source) {
            this.source = source;
        }

        public static class HrefBean {
            private String location;
            private String format;
            private String md5;
            private long size;

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getFormat() {
                return format;
            }

            public void setFormat(String format) {
                this.format = format;
            }

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public long getSize() {
                return size;
            }

            public void setSize(long size) {
                this.size = size;
            }
        }

        public static class SourceBean {
            private String location;
            private String format;
            private String md5;
            private long size;

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getFormat() {
                return format;
            }

            public void setFormat(String format) {
                this.format = format;
            }

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public long getSize() {
                return size;
            }

            public void setSize(long size) {
                this.size = size;
            }
        }
    }

    public static class CoveragesBean {
        private String target_type;
        private String target;
        private String target_title;
        private String strategy;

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

    public static class CategoriesBean {
        private List<AssetsTypeBean> assets_type;
        private List<MediaTypeBean> mediatype;

        public List<AssetsTypeBean> getAssets_type() {
            return assets_type;
        }

        public void setAssets_type(List<AssetsTypeBean> assets_type) {
            this.assets_type = assets_type;
        }

        public List<MediaTypeBean> getMediatype() {
            return mediatype;
        }

        public void setMediatype(List<MediaTypeBean> mediatype) {
            this.mediatype = mediatype;
        }

        public static class AssetsTypeBean {
            private String taxoncode;

            public String getTaxoncode() {
                return taxoncode;
            }

            public void setTaxoncode(String taxoncode) {
                this.taxoncode = taxoncode;
            }
        }

        public static class MediaTypeBean {
            private String taxoncode;

            public String getTaxoncode() {
                return taxoncode;
            }

            public void setTaxoncode(String taxoncode) {
                this.taxoncode = taxoncode;
            }
        }
    }
}

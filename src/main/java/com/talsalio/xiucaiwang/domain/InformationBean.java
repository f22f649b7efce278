/*
 * Models a paged list response: an int status and message wrap a DataBean carrying a row count, a
 * page count and a list of DataListBean entries. Each entry is a flat set of properties, mostly
 * strings with a few floats, ints and Object-typed values, each reachable through a plain getter
 * and setter. Nothing here validates, converts or links values. A missing field stays at its
 * default, 0 for primitives and null for references, so callers navigating getData().getDataList()
 * must check each level for null.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

public class InformationBean {

    /**
     * The envelope status is an int, whereas each list entry's own status field is a String; the
     * two are separate values, and this class never compares or copies one into the other.
     */
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be instantiated on its own without an InformationBean instance; it
     * holds the paging figures and the entry list.
     */
    public static class DataBean {

        /**
         * rowCount is text while pageCount is an int, so totals must be parsed before arithmetic;
         * Integer.parseInt throws NumberFormatException on null or non-digit text. If a page held
         * 10 rows, rowCount "45" would match pageCount 5 (45 / 10 rounded up), but nothing here
         * checks that the two agree.
         */
        private String rowCount;
        private int pageCount;
        /**
         * Stays null when absent rather than becoming empty. getDataList returns this same list
         * object, so adding or removing through it changes the bean.
         */
        private List<DataListBean> dataList;

        public String getRowCount() {
            return rowCount;
        }

        public void setRowCount(String rowCount) {
            this.rowCount = rowCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * One list entry. Its fields are independent, and setting one never updates another, even
         * for similarly named pairs such as id and coid, title and cotitle, or content and
         * cocontent.
         */
        public static class DataListBean {

            /**
             * rate is a float, as is complete_rate further down, so fractional values such as 0.5
             * are kept; unlike the many numeric-looking String fields, these need no parsing.
             */
            private float rate;
            private String id;
            private String type;
            private String nickname;
            private String avatar_large;
            private String add_time;
            private String daydiff;
            private String fileno;
            private String name;
            /**
             * m_img_url, img_url, banner_url and avatar_large are stored exactly as given; nothing
             * here resolves, checks or completes them.
             */
            private String m_img_url;
            private String category_id;
            private String category;
            /**
             * view_count through question_count hold counts as strings, so summing or sorting them
             * needs parsing first. Plain string order puts "9" after "10", because the comparison
             * stops at the first differing character.
             */
            private String view_count;
            private String collection_num;
            private String complete_count;
            private String learnCount;
            private String noteCount;
            private String course_count;
            private String question_count;
            /**
             * cu_id is typed Object, as are start_time, is_delete, tax_category and todayCourse.
             * Whatever value is stored is returned as is, so readers must test its runtime type
             * with instanceof before casting, or a ClassCastException follows.
             */
            private Object cu_id;
            private String title;
            private String img_url;
            private String tutor_id;
            private String content;
            private String office;
            private String instructor_id;
            private String office_text;
            private String instructor_name;
            private String coid;
            private String cotitle;
            private String cocontent;
            /**
             * begin_time and end_time are plain text, like the expire, free_time, add, release,
             * server, dispatch and last_learn time fields. No format is enforced, and nothing
             * checks that a start comes before its end.
             */
            private String begin_time;
            private String end_time;
            private String content_type;
            private String course_type;
            private String video_num;
            private String video_count;
            private String current_price;
            private String level;
            private String is_essence;
            private String brief;
            private String class_duration;
            /**
             * start_time differs from begin_time in type, Object rather than String, so calling
             * String methods on it needs a checked cast first.
             */
            private Object start_time;
            private String signup_num;
            private String is_exam;
            private String real_name;
            private String live_course_id;
            private String expire_end_time;
            private String expire_start_time;
            private String reserve_init;
            private String is_paid;
            private String add_date;
            private String banner_url;
            private String city_id;
            private String class_course_num;
            private String collect_count;
            private float complete_rate;
            private String costatus;
            /**
             * diff_date and is_live are ints, so an absent value reads as 0, indistinguishable
             * from an explicit 0. The String flags such as is_vip, is_reserve and is_paid read as
             * null instead.
             */
            private int diff_date;
            private String dispatch_date;
            private String effective_date;
            private String free_time_end;
            private String free_time_start;
            private String homeworkCount;
            private String incorrect_view_count;
            private Object is_delete;
            private int is_live;
            private String is_reserve;
            private String is_vip;
            private String last_learn_time;
            private String last_learn_video_id;
            private String m_id;
            private String release_date;
            private String reserve_num;
            private String server_time;
            /**
             * Entry-level status is a String, distinct from the outer int status.
             * "1".equals(status) is null-safe, whereas status.equals("1") throws
             * NullPointerException when the field was never set.
             */
            private String status;
            private Object tax_category;
            private String timeliness;
            private Object todayCourse;
            private String user_exam_count;
            private String vip_expire_time;

            /**
             * Accessors follow a different order from the field declarations. Each getter returns
             * its field directly, and each setter overwrites it without any check, so null and
             * empty strings pass straight through.
             */
            public String getIs_paid() {
                return is_paid;
            }

            public void setIs_paid(String is_paid) {
                this.is_paid = is_paid;
            }

            public String getReserve_init() {
                return reserve_init;
            }

            public void setReserve_init(String reserve_init) {
                this.reserve_init = reserve_init;
            }

            public String getExpire_end_time() {
                return expire_end_time;
            }

            public void setExpire_end_time(String expire_end_time) {
                this.expire_end_time = expire_end_time;
            }

            public String getExpire_start_time() {
                return expire_start_time;
            }

            public void setExpire_start_time(String expire_start_time) {
                this.expire_start_time = expire_start_time;
            }

            public String getLive_course_id() {
                return live_course_id;
            }

            public void setLive_course_id(String live_course_id) {
                this.live_course_id = live_course_id;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getBrief() {
                return brief;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            /**
             * Returns the stored Object unchanged; callers expecting text must check instanceof
             * String before casting.
             */
            public Object getStart_time() {
                return start_time;
            }

            public void setStart_time(Object start_time) {
                this.start_time = start_time;
            }

            public String getIs_exam() {
                return is_exam;
            }

            public void setIs_exam(String is_exam) {
                this.is_exam = is_exam;
            }

            public String getSignup_num() {
                return signup_num;
            }

            public void setSignup_num(String signup_num) {
                this.signup_num = signup_num;
            }

            public String getClass_duration() {
                return class_duration;
            }

            public void setClass_duration(String class_duration) {
                this.class_duration = class_duration;
            }

            public String getIs_essence() {
                return is_essence;
            }

            public void setIs_essence(String is_essence) {
                this.is_essence = is_essence;
            }

            public String getVideo_count() {
                return video_count;
            }

            public void setVideo_count(String video_count) {
                this.video_count = video_count;
            }

            public String getCourse_type() {
                return course_type;
            }

            public void setCourse_type(String course_type) {
                this.course_type = course_type;
            }

            public String getVideo_num() {
                return video_num;
            }

            public void setVideo_num(String video_num) {
                this.video_num = video_num;
            }

            public String getCurrent_price() {
                return current_price;
            }

            public void setCurrent_price(String current_price) {
                this.current_price = current_price;
            }

            /**
             * Returns the float as stored; no range such as 0 to 1 or 0 to 100 is enforced by the
             * setter.
             */
            public float getRate() {
                return rate;
            }

            public void setRate(float rate) {
                this.rate = rate;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar_large() {
                return avatar_large;
            }

            public void setAvatar_large(String avatar_large) {
                this.avatar_large = avatar_large;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getDaydiff() {
                return daydiff;
            }

            public void setDaydiff(String daydiff) {
                this.daydiff = daydiff;
            }

            public String getFileno() {
                return fileno;
            }

            public void setFileno(String fileno) {
                this.fileno = fileno;
            }

            /**
             * Returns whatever object was stored, possibly null; its type is not fixed by this
             * class, so inspect it before use.
             */
            public Object getCu_id() {
                return cu_id;
            }

            public void setCu_id(Object cu_id) {
                this.cu_id = cu_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getTutor_id() {
                return tutor_id;
            }

            public void setTutor_id(String tutor_id) {
                this.tutor_id = tutor_id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getOffice() {
                return office;
            }

            public void setOffice(String office) {
                this.office = office;
            }

            public String getInstructor_id() {
                return instructor_id;
            }

            public void setInstructor_id(String instructor_id) {
                this.instructor_id = instructor_id;
            }

            public String getOffice_text() {
                return office_text;
            }

            public void setOffice_text(String office_text) {
                this.office_text = office_text;
            }

            public String getInstructor_name() {
                return instructor_name;
            }

            public void setInstructor_name(String instructor_name) {
                this.instructor_name = instructor_name;
            }

            public String getCoid() {
                return coid;
            }

            public void setCoid(String coid) {
                this.coid = coid;
            }

            public String getCotitle() {
                return cotitle;
            }

            public void setCotitle(String cotitle) {
                this.cotitle = cotitle;
            }

            public String getCocontent() {
                return cocontent;
            }

            public void setCocontent(String cocontent) {
                this.cocontent = cocontent;
            }

            public String getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getContent_type() {
                return content_type;
            }

            public void setContent_type(String content_type) {
                this.content_type = content_type;
            }

            public String getM_img_url() {
                return m_img_url;
            }

            public void setM_img_url(String m_img_url) {
                this.m_img_url = m_img_url;
            }

            public String getCategory_id() {
                return category_id;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getView_count() {
                return view_count;
            }

            public void setView_count(String view_count) {
                this.view_count = view_count;
            }

            public String getCollection_num() {
                return collection_num;
            }

            public void setCollection_num(String collection_num) {
                this.collection_num = collection_num;
            }

            public String getComplete_count() {
                return complete_count;
            }

            public void setComplete_count(String complete_count) {
                this.complete_count = complete_count;
            }

            /**
             * learnCount and noteCount use camelCase unlike most neighbouring snake_case names, so
             * any name-based mapping must spell them exactly as declared.
             */
            public String getLearnCount() {
                return learnCount;
            }

            public void setLearnCount(String learnCount) {
                this.learnCount = learnCount;
            }

            public String getNoteCount() {
                return noteCount;
            }

            public void setNoteCount(String noteCount) {
                this.noteCount = noteCount;
            }

            public String getCourse_count() {
                return course_count;
            }

            public void setCourse_count(String course_count) {
                this.course_count = course_count;
            }

            public String getQuestion_count() {
                return question_count;
            }

            public void setQuestion_count(String question_count) {
                this.question_count = question_count;
            }

            public String getAdd_date() {
                return add_date;
            }

            public void setAdd_date(String add_date) {
                this.add_date = add_date;
            }

            public String getBanner_url() {
                return banner_url;
            }

            public void setBanner_url(String banner_url) {
                this.banner_url = banner_url;
            }

            public String getCity_id() {
                return city_id;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public String getClass_course_num() {
                return class_course_num;
            }

            public void setClass_course_num(String class_course_num) {
                this.class_course_num = class_course_num;
            }

            public String getCollect_count() {
                return collect_count;
            }

            public void setCollect_count(String collect_count) {
                this.collect_count = collect_count;
            }

            /**
             * complete_rate is a float like rate, but the two are stored separately and never
             * derived from each other or from complete_count.
             */
            public float getComplete_rate() {
                return complete_rate;
            }

            public void setComplete_rate(float complete_rate) {
                this.complete_rate = complete_rate;
            }

            public String getCostatus() {
                return costatus;
            }

            public void setCostatus(String costatus) {
                this.costatus = costatus;
            }

            /**
             * Primitive int, so this returns 0 when the value was never set, unlike the
             * String-typed date fields, which return null.
             */
            public int getDiff_date() {
                return diff_date;
            }

            public void setDiff_date(int diff_date) {
                this.diff_date = diff_date;
            }

            public String getDispatch_date() {
                return dispatch_date;
            }

            public void setDispatch_date(String dispatch_date) {
                this.dispatch_date = dispatch_date;
            }

            public String getEffective_date() {
                return effective_date;
            }

            public void setEffective_date(String effective_date) {
                this.effective_date = effective_date;
            }

            /**
             * free_time_start and free_time_end are returned as stored text. A caller testing
             * whether a moment falls inside that window must parse both and handle null, since
             * nothing here ensures the end follows the start.
             */
            public String getFree_time_end() {
                return free_time_end;
            }

            public void setFree_time_end(String free_time_end) {
                this.free_time_end = free_time_end;
            }

            public String getFree_time_start() {
                return free_time_start;
            }

            public void setFree_time_start(String free_time_start) {
                this.free_time_start = free_time_start;
            }

            public String getHomeworkCount() {
                return homeworkCount;
            }

            public void setHomeworkCount(String homeworkCount) {
                this.homeworkCount = homeworkCount;
            }

            public String getIncorrect_view_count() {
                return incorrect_view_count;
            }

            public void setIncorrect_view_count(String incorrect_view_count) {
                this.incorrect_view_count = incorrect_view_count;
            }

            /**
             * is_delete is an Object, unlike the String-typed is_ flags, so a plain string
             * comparison on it needs a type check first.
             */
            public Object getIs_delete() {
                return is_delete;
            }

            public void setIs_delete(Object is_delete) {
                this.is_delete = is_delete;
            }

            public int getIs_live() {
                return is_live;
            }

            public void setIs_live(int is_live) {
                this.is_live = is_live;
            }

            public String getIs_reserve() {
                return is_reserve;
            }

            public void setIs_reserve(String is_reserve) {
                this.is_reserve = is_reserve;
            }

            /**
             * is_vip is a String flag, so checks must compare text, for example
             * "1".equals(getIs_vip()), which returns false on null instead of throwing.
             */
            public String getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(String is_vip) {
                this.is_vip = is_vip;
            }

            public String getLast_learn_time() {
                return last_learn_time;
            }

            public void setLast_learn_time(String last_learn_time) {
                this.last_learn_time = last_learn_time;
            }

            public String getLast_learn_video_id() {
                return last_learn_video_id;
            }

            public void setLast_learn_video_id(String last_learn_video_id) {
                this.last_learn_video_id = last_learn_video_id;
            }

            public String getM_id() {
                return m_id;
            }

            public void setM_id(String m_id) {
                this.m_id = m_id;
            }

            public String getRelease_date() {
                return release_date;
            }

            public void setRelease_date(String release_date) {
                this.release_date = release_date;
            }

            public String getReserve_num() {
                return reserve_num;
            }

            public void setReserve_num(String reserve_num) {
                this.reserve_num = reserve_num;
            }

            public String getServer_time() {
                return server_time;
            }

            public void setServer_time(String server_time) {
                this.server_time = server_time;
            }

            /**
             * Returns the entry's own String status, not the outer envelope's int status.
             */
            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public Object getTax_category() {
                return tax_category;
            }

            public void setTax_category(Object tax_category) {
                this.tax_category = tax_category;
            }

            public String getTimeliness() {
                return timeliness;
            }

            public void setTimeliness(String timeliness) {
                this.timeliness = timeliness;
            }

            /**
             * todayCourse is returned as whatever Object was stored, possibly null; its shape is
             * not fixed here.
             */
            public Object getTodayCourse() {
                return todayCourse;
            }

            public void setTodayCourse(Object todayCourse) {
                this.todayCourse = todayCourse;
            }

            public String getUser_exam_count() {
                return user_exam_count;
            }

            public void setUser_exam_count(String user_exam_count) {
                this.user_exam_count = user_exam_count;
            }

            /**
             * vip_expire_time is text like the other time fields; comparing it with server_time
             * needs both parsed to a common form first.
             */
            public String getVip_expire_time() {
                return vip_expire_time;
            }

            public void setVip_expire_time(String vip_expire_time) {
                this.vip_expire_time = vip_expire_time;
            }
        }
    }
}

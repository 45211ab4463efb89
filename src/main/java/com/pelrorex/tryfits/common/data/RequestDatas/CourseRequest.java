package com.pelrorex.tryfits.common.data.RequestDatas;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.pelrorex.tryfits.common.data.ResponseDatas.Course;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseLabelAndIntro;
import com.pelrorex.tryfits.common.net.NetConfig;
import com.pelrorex.tryfits.common.net.request.JsonRequest;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The GET requests of the courses: the labels with the first label's intros, a label's intros, a
 * page of a label's courses and one course.
 */
public class CourseRequest<T> extends JsonRequest<T> {
    private CourseRequest(String url, Type type) {
        super(NetConfig.HttpMethod.GET, url, null, type);
    }

    public static CourseRequest<CourseLabelAndIntro> labels() {
        return new CourseRequest<>("/courses/labels", CourseLabelAndIntro.class);
    }

    public static CourseRequest<List<CourseLabelAndIntro.Intro>> intros(String label) {
        return new CourseRequest<>("/courses/intros?label=" + Uri.encode(label), new TypeToken<List<CourseLabelAndIntro.Intro>>() {
        }.getType());
    }

    /**
     * A label's courses, newest first: from the newest down to the course sinceCursor (a refresh),
     * or those older than maxCursor (more); at most count. A null cursor goes as none.
     */
    public static CourseRequest<List<Course>> courses(String label, int count, String sinceCursor, String maxCursor) {
        return new CourseRequest<>(String.format("/courses?label=%s&count=%d&since=%s&max=%s", Uri.encode(label), count,
                sinceCursor == null ? "" : sinceCursor, maxCursor == null ? "" : maxCursor), new TypeToken<List<Course>>() {
        }.getType());
    }

    public static CourseRequest<Course> course(String id) {
        return new CourseRequest<>("/courses/" + Uri.encode(id), Course.class);
    }
}

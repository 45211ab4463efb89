/*
 * Calls HttpManager.execute directly against a stub server, with no UI: moment details and comment
 * paging, resource lists for a requested version, and the error kinds. blockingFirst makes each
 * call synchronous and surfaces a failure as a RuntimeException, whose cause kindOf passes to
 * HttpManager.errorKind.
 */
package com.lormevio.sports.fitness;

import android.content.Context;

import com.pelrorex.tryfits.common.data.RequestDatas.ActionDetailRequest;
import com.pelrorex.tryfits.common.data.RequestDatas.LessonResourceRequest;
import com.pelrorex.tryfits.common.data.RequestDatas.PlanResourceRequest;
import com.pelrorex.tryfits.common.data.ResponseDatas.FileResourceResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.Lesson;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.Plan;
import com.pelrorex.tryfits.common.http.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final HttpManager http = HttpManager.getInstance();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void actionDetailGivesTheMomentAndItsCommentsNewestFirst() {
        // initAll returns the moment together with its comments, newest first, so with 3 comments
        // the first one is 103.
        MomentModel moment = http.execute(context, new ActionDetailRequest("1", ActionDetailRequest.initAll)).blockingFirst();
        assertEquals("燃脂入门训练", moment.getTitle());
        assertTrue(moment.getImg().startsWith(server.getUrl()));
        assertEquals(3, moment.getCommentTotal());
        assertEquals("103", moment.getComments().get(0).getId());

        // Paging from max id 103 returns only older comments: the 2 left, starting at 102, so the
        // max id itself is left out.
        ActionDetailRequest older = new ActionDetailRequest("1", ActionDetailRequest.comment);
        older.setCommentMaxId("103");
        List<MomentModel.Comment> page = http.execute(context, older).blockingFirst().getComments();
        assertEquals(2, page.size());
        assertEquals("102", page.get(0).getId());

        // The moment mode returns the moment alone, with an empty comment list.
        assertEquals(0, http.execute(context, new ActionDetailRequest("1", ActionDetailRequest.moment)).blockingFirst().getComments().size());
    }

    @Test
    public void resourceRequestsGiveTheFilesOfTheVersionAsked() {
        // Lesson 7 at 2 yields two files, the second with md5 v2-action; plan p1 yields a list
        // whose first file has md5 v3-plan.
        List<FileResourceResponse> lesson = http.execute(context, new LessonResourceRequest(new Lesson("7", 2, "c1"))).blockingFirst();
        assertEquals(2, lesson.size());
        assertEquals("v2-action", lesson.get(1).getMd5());
        List<FileResourceResponse> plan = http.execute(context, new PlanResourceRequest(new Plan("p1", "u1", null))).blockingFirst();
        assertEquals("v3-plan", plan.get(0).getMd5());
    }

    @Test
    public void errorsCarryTheirKind() {
        // Lesson 7 at 9 is unknown to the server, so the failure's kind is the HTTP status 404.
        assertEquals(404, kindOf(new LessonResourceRequest(new Lesson("7", 9, "c1"))));
        // With the server stopped the connection fails, and errorKind reports ERROR_NETWORK
        // instead of a status code.
        server.stop();
        assertEquals(HttpManager.ERROR_NETWORK, kindOf(new ActionDetailRequest("1", ActionDetailRequest.initAll)));
    }

    private int kindOf(com.pelrorex.tryfits.common.net.request.BaseRequest<?> request) {
        try {
            http.execute(context, request).blockingFirst();
        } catch (RuntimeException e) {
            // Uses the exception's cause when there is one, since the blocking call may wrap the
            // original error.
            return HttpManager.errorKind(e.getCause() != null ? e.getCause() : e);
        }
        // A request that succeeds fails the test; the return after it only satisfies the compiler.
        fail("no error");
        return 0;
    }
}

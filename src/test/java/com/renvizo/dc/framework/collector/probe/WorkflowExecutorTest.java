/*
 * Runs small CDRM workflows, written to a temporary file, through WorkflowExecutor, with one
 * TestHandler registered under the prefix #{t} that records each action it executes. run() wraps
 * the given steps in a minimal CDRM document, loads it with CDRMUtil, initialises and runs the
 * executor, and asserts its final subsystem status. Each test then compares the recorded operation
 * list, which shows which steps ran, in what order and with what inputs.
 */
package com.renvizo.dc.framework.collector.probe;

import static org.junit.jupiter.api.Assertions.*;

import com.renvizo.dc.framework.collector.probe.cdrmConfig.CDRM;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.Step;
import com.renvizo.dc.framework.collector.probe.cdrmConfig.WorkFlow;
import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.constant.Status;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Workflow rules: onFail Stop and jumps, if, for and until blocks, read from a CDRM file.
 */
class WorkflowExecutorTest {

	@TempDir
	File dir;

	/**
	 * "#{t}.<op>": fail gives ERROR, empty gives EMPTY, list gives [a, b, c], poll counts up, reply gives a
	 * SUCCESS reply without data.
	 */
	static class TestHandler extends ActionHandler {
		/**
		 * Operation names in call order, each followed by the inputs' toString when inputs are
		 * non-null, for example ok[x=a].
		 */
		List<String> done = new ArrayList<String>();
		/**
		 * One counter for the whole run, so successive poll calls return 1, 2, 3 and the Until and
		 * If conditions see them in turn.
		 */
		int polls = 0;

		TestHandler() {
			// The anonymous builder takes two null arguments and returns null from build; the
			// handler instance itself is what run puts into the handler map.
			super(new ActionHandler.Builder(null, null) {
				public ActionHandler build() {
					return null;
				}
			});
		}

		public ActionExecutionResponse executeAction(Step step, List<InputOutputDataWrapper> inputs) {
			// The operation is everything after the first dot, so #{t}.poll gives poll; an action
			// with no dot keeps the whole string because indexOf returns -1 and the substring
			// starts at 0.
			String op = step.getAction().substring(step.getAction().indexOf('.') + 1);
			done.add(op + (inputs == null ? "" : inputs.toString()));
			ActionExecutionResponse response = new ActionExecutionResponse();
			response.setStatus(ActionExecutionResponse.Status.SUCCESS);
			// SUCCESS is the default; fail and empty override the status, while list, poll and
			// reply only add data.
			if (op.equals("fail")) response.setStatus(ActionExecutionResponse.Status.ERROR);
			if (op.equals("empty")) response.setStatus(ActionExecutionResponse.Status.EMPTY);
			if (op.equals("list")) response.setData(Arrays.asList("a", "b", "c"));
			if (op.equals("poll")) response.setData(++polls);
			if (op.equals("reply")) response.setData(new ResponseMessage<Object>(Status.SUCCESS, "done", null, null));
			return response;
		}
	}

	private List<String> run(String steps, Status expected) throws Exception {
		File file = new File(dir, "test.test.xml");
		Files.write(file.toPath(), ("<CDRM><Subsystem><Probe name=\"p\"><WorkFlow><SupportedDrivers><SupportedDriver>NullDriver</SupportedDriver>"
				+ "</SupportedDrivers><Steps>" + steps + "</Steps></WorkFlow></Probe></Subsystem></CDRM>").getBytes());
		CDRM cdrm = CDRMUtil.loadXML(file.getPath());
		WorkFlow workFlow = cdrm.getSubsystem().getProbe().get(0).getWorkFlow().get(0);
		TestHandler handler = new TestHandler();
		Map<String, ActionHandler> handlers = new HashMap<String, ActionHandler>();
		// Action prefixes are looked up in this map, so every #{t}.<op> step reaches the same
		// TestHandler and its done list.
		handlers.put("#{t}", handler);
		WorkflowExecutor executor = new WorkflowExecutor();
		executor.init("test.test", workFlow, handlers, new HashMap<String, String>(), "localhost", new HashMap());
		executor.run();
		assertEquals(expected, executor.getSubSystemProcessingStatus().getStatus());
		return handler.done;
	}

	@Test
	void onFailStopEndsTheWorkflow() throws Exception {
		// The failing step with onFail Stop ends the run, so ok never executes and the status is
		// ERROR.
		assertEquals(Arrays.asList("fail"), run("<Step action=\"#{t}.fail\" onFail=\"Stop\"/><Step action=\"#{t}.ok\"/>", Status.ERROR));
	}

	@Test
	void onFailJumpsToTheNamedStep() throws Exception {
		// onFail names a step: execution jumps over ok straight to last, and the handled failure
		// leaves WARNING instead of ERROR.
		assertEquals(Arrays.asList("fail", "last"),
				run("<Step action=\"#{t}.fail\" onFail=\"#{t}.last\"/><Step action=\"#{t}.ok\"/><Step action=\"#{t}.last\"/>", Status.WARNING));
	}

	@Test
	void emptyWithIgnoreStaysSuccess() throws Exception {
		assertEquals(Arrays.asList("empty", "ok"), run("<Step action=\"#{t}.empty\" actionOnEmpty=\"Ignore\"/><Step action=\"#{t}.ok\"/>", Status.SUCCESS));
	}

	@Test
	void forRunsTheStepsForEachElement() throws Exception {
		// The list step's output [a, b, c] drives For each x, so ok runs three times with x bound
		// to a, b and c in order.
		assertEquals(Arrays.asList("list", "ok[x=a]", "ok[x=b]", "ok[x=c]"),
				run("<Step action=\"#{t}.list\"><Params><OutputParam type=\"list\"/></Params></Step>"
						+ "<Step action=\"each\"><For each=\"x:#{t}.list\"><Steps><Step action=\"#{t}.ok\"><Params><InputParam value=\"x\"/></Params></Step></Steps></For></Step>",
						Status.SUCCESS));
	}

	@Test
	void ifAndUntilFollowTheirConditions() throws Exception {
		// Until repeats poll until it returns 3, which takes three calls; the first If compares
		// the stored 3 and runs ok, and the second compares with 4 and skips fail, so no fourth
		// poll is recorded.
		assertEquals(Arrays.asList("poll", "poll", "poll", "ok"),
				run("<Step action=\"loop\"><Until condition=\"#{t}.poll == '3'\"><Steps><Step action=\"#{t}.poll\"><Params><OutputParam type=\"int\"/></Params></Step></Steps></Until></Step>"
						+ "<Step action=\"check\"><If condition=\"#{t}.poll == '3'\"><Steps><Step action=\"#{t}.ok\"/></Steps></If></Step>"
						+ "<Step action=\"check2\"><If condition=\"#{t}.poll == '4'\"><Steps><Step action=\"#{t}.fail\"/></Steps></If></Step>",
						Status.SUCCESS));
	}

	@Test
	void anAccessorOnNullMakesTheConditionFalse() throws Exception {
		// The reply holds a ResponseMessage built with null arguments; when the chained accessor
		// reaches null, the If condition turns false instead of failing, so ok is absent and the
		// status stays SUCCESS.
		assertEquals(Arrays.asList("reply"),
				run("<Step action=\"#{t}.reply\"><Params><OutputParam type=\"object\"/></Params></Step>"
						+ "<Step action=\"check\"><If condition=\"(#{t}.reply).getReturnData.getStatus == 'SUCCESS'\"><Steps><Step action=\"#{t}.ok\"/></Steps></If></Step>",
						Status.SUCCESS));
	}
}

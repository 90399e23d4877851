/*
 * Parses the date part of a schedule listing. It gathers the lines from the current position up to
 * the "Retention Level:" line. It then either flags a calendar schedule and reads its Included
 * Dates block, or reads the frequency in seconds, and in both cases it reads the Excluded Dates
 * block. Included dates fill three character masks, which are stored on the schedule as strings
 * after all lines are read.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu76;

import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu65.NetBackup65Schedule;
import com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu75.NetBackup75ScheduleParser;
import com.renvizo.dc.util.LogWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class NetBackup76ScheduleParser extends NetBackup75ScheduleParser {
	
	/**
	 * The body is empty, so the PFI recovery line is ignored and leaves the schedule unchanged.
	 */
	@Override
	protected void handlePFIRecovery(NetBackup65Schedule schedule, String pfiRecoveryLine){
		// nothing
	}
	
	@Override
	protected int processScheduleDatesSection(NetBackup65Schedule aSchedule, Vector<String> aoLines, int aiNo) {

		int aiCtr = aiNo;
		String lineRead = aoLines.get(aiCtr).trim();
		List<String> scheduleDatesLines = new ArrayList<>();

		// Stops at the first line containing "Retention Level:". If none follows, get runs past
		// the end of the vector and throws. If the starting line is itself that line, the list
		// stays empty.
		while (lineRead.indexOf("Retention Level:") == -1) {
			scheduleDatesLines.add(lineRead);
			++aiCtr;
			lineRead = aoLines.get(aiCtr).trim();
		}
		// Steps back one, so the returned index is the last date line and not the retention line.
		--aiCtr;
		processScheduleDatesSection(aSchedule, scheduleDatesLines);
		return aiCtr;
	}

	static void processScheduleDatesSection(NetBackup65Schedule schedule, List<String> scheduleDatesLines) {
		LogWriter.log.debug("Parsing the Frequency/Calendar section of the schedule : " + schedule.getScheduleName());
		LogWriter.log.debug("Lines : " + scheduleDatesLines);
		LogWriter.log.debug("Looking for beginning of Included and Excluded Dates blocks of the schedule : "
				+ schedule.getScheduleName());

		int includedDatesBlockIndex = -1;
		int excludedDatesBlockIndex = -1;
		for (int index = 0; index < scheduleDatesLines.size(); index++) {
			String line = scheduleDatesLines.get(index);
			// The included index keeps the last match. The loop breaks only at an excluded marker
			// seen after an included one, so an excluded marker that comes first can be replaced
			// by a later one.
			if (line.indexOf("Included Dates-----------") != -1) {
				includedDatesBlockIndex = index;
			} else if (line.indexOf("Excluded Dates----------") != -1) {
				excludedDatesBlockIndex = index;
				if (includedDatesBlockIndex != -1) {
					break;
				}
			}
		}

		if (includedDatesBlockIndex == -1) {
			LogWriter.log.debug("No Included Dates section found...");
		} else {
			LogWriter.log.debug("Included Dates section starts at index : " + includedDatesBlockIndex);
		}

		if (excludedDatesBlockIndex == -1) {
			LogWriter.log.warn("No Excluded Dates section found...");
		}

		LogWriter.log.debug("Excluded Dates section starts at index : " + excludedDatesBlockIndex);

		// The first line decides between a calendar schedule and a frequency line. An empty list
		// makes get throw here.
		String firstLine = scheduleDatesLines.get(0);
		String temp;
		if (firstLine.indexOf("Calendar sched") != -1) {
			schedule.setCalendarSchd(true);
			if (includedDatesBlockIndex != -1) {
				// if there is no included dates section then there is no
				// information to add to the schedule
				processIncludedDates(schedule, scheduleDatesLines, includedDatesBlockIndex,
						excludedDatesBlockIndex != -1 ? excludedDatesBlockIndex - 1 : scheduleDatesLines.size() - 1);
			}
		} else {
			StringTokenizer st = new StringTokenizer(firstLine, ":");
			st.nextToken();
			temp = st.nextToken();
			// Keeps the text from the last '(' up to, but not including, the last ')'. For
			// "Frequency: 1 week (604800 seconds)" this gives "(604800 seconds". The next step
			// cuts before "seconds", trims and drops the '(' to leave "604800". Without "seconds"
			// the frequency is 0.
			temp = temp.substring(temp.lastIndexOf('('), temp.lastIndexOf(')'));
			if (temp.indexOf("seconds") != -1)
				temp = temp.substring(0, temp.indexOf("seconds")).trim().substring(1);
			else
				temp = "0";
			schedule.setFrequencySeconds(Integer.parseInt(temp));
		}

		if (excludedDatesBlockIndex != -1) {
			// if there is no excluded dates section then there is no
			// information to add to the schedule
			processExcludedDates(schedule, scheduleDatesLines, excludedDatesBlockIndex,
					scheduleDatesLines.size() - 1);
		}

		LogWriter.log.debug("Finished parsing the Frequency/Calendar section of the schedule : "
				+ schedule.getScheduleName());
	}

	private static void processExcludedDates(NetBackup65Schedule schedule, List<String> scheduleDatesLines,
			int excludedDatesBlockStartIndex, int excludedDatesBlockEndIndex) {
		LogWriter.log.debug("Starting to process the Excluded Dates lines for schedule : "
				+ schedule.getScheduleName());

		String excludedDateLine;
		// Runs from the line after the marker to the last collected line, so the excluded block
		// always extends to the end of the section.
		for (int excludedDateIndex = excludedDatesBlockStartIndex + 1; excludedDateIndex <= excludedDatesBlockEndIndex; ++excludedDateIndex) {
			excludedDateLine = scheduleDatesLines.get(excludedDateIndex);
			LogWriter.log.debug("Processing Excluded Date line : " + excludedDateLine);
			if (excludedDateLine.indexOf("EXCLUDE DATE") != -1) {
				// The date text is whatever follows the last '-', trimmed, and is handed to
				// getDate.
				excludedDateLine = excludedDateLine.substring(excludedDateLine.lastIndexOf("-") + 1,
						excludedDateLine.length()).trim();
				schedule.getExcludeDates().addElement(getDate(excludedDateLine));
			} else if (excludedDateLine.indexOf("Last day of month excluded") != -1) {
				// Tested before the plain "of month" check, which would also match this line, just
				// as ", Week 5" is tested before "Week". These cases are only logged.
				LogWriter.log
						.warn("\"Last day of month excluded\" detected in the excluded dates. This feature is not supported yet...");
			} else if (excludedDateLine.indexOf("of month") != -1) {
				LogWriter.log.warn("\"" + excludedDateLine + "\" detected in the excluded dates. This feature is "
						+ "not supported yet...");
			} else if (excludedDateLine.indexOf(", Week 5") != -1) {
				LogWriter.log.warn("\"" + excludedDateLine + "\" detected in the excluded dates. This feature is "
						+ "not supported yet...");
			} else if (excludedDateLine.indexOf("Week") != -1) {
				LogWriter.log.warn("\"" + excludedDateLine + "\" detected in the excluded dates. This feature is "
						+ "not supported yet...");
			}
		}
		LogWriter.log.debug("Finished processing the Excluded Dates lines for schedule : "
				+ schedule.getScheduleName());
	}

	static void processIncludedDates(NetBackup65Schedule schedule, List<String> scheduleDatesLines,
			int includedDatesBlockStartIndex, int includedDatesBlockEndIndex) {
		// Day d of the month sets index 32 - d, so day 1 is the last character and day 31 is index
		// 1.
		char[] adayOfMonth = { '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0',
				'0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0' };
		// Uses the same reversed layout: the slot is 32 - (v + (n - 1) * 7), where v comes from
		// getWeek and n is the line's third token.
		char[] adayOfWeek = { '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0',
				'0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0' };
		// Eight slots, set at index 8 - v for lines naming week 5.
		char[] alastDayOfMonth = { '0', '0', '0', '0', '0', '0', '0', '0' };

		int aiDay;
		StringTokenizer aoStrTok;

		LogWriter.log.debug("Starting to process the Included Dates lines for schedule : "
				+ schedule.getScheduleName());

		String includedDateLine;
		for (int includedDateIndex = includedDatesBlockStartIndex + 1; includedDateIndex <= includedDatesBlockEndIndex; ++includedDateIndex) {
			includedDateLine = scheduleDatesLines.get(includedDateIndex);
			LogWriter.log.debug("Processing Included Date line : " + includedDateLine);
			if (includedDateLine.indexOf("SPECIFIC DATE") != -1) {
				includedDateLine = includedDateLine.substring(includedDateLine.lastIndexOf("-") + 1,
						includedDateLine.length()).trim();
				schedule.getIncludeDates().addElement(getDate(includedDateLine));
			} else if (includedDateLine.indexOf("Allowed to retry after run day") != -1) {
				schedule.setRetryAfterRunDay(1);
			} else if (includedDateLine.indexOf("Last day of month") != -1) {
				schedule.setEndOfMonth(1);
			} else if (includedDateLine.indexOf("of month") != -1) {
				// The second whitespace-separated token is the day, so a second token of "15" sets
				// index 17.
				aoStrTok = new StringTokenizer(includedDateLine);
				aoStrTok.nextToken();
				aiDay = Integer.parseInt(aoStrTok.nextToken());
				adayOfMonth[32 - aiDay] = '1';
			} else if (includedDateLine.indexOf(", Week 5") != -1) {
				aiDay = getWeek(includedDateLine);
				alastDayOfMonth[8 - aiDay] = '1';
			} else if (includedDateLine.indexOf("Week") != -1) {
				aiDay = getWeek(includedDateLine);
				aoStrTok = new StringTokenizer(includedDateLine);
				aoStrTok.nextToken();
				aoStrTok.nextToken();
				// For example, v = 2 and a third token of "3" give 32 - (2 + 14) = 16.
				adayOfWeek[32 - (aiDay + (Integer.parseInt(aoStrTok.nextToken()) - 1) * 7)] = '1';
			}
		}

		// Runs even when no line matched, storing all-'0' strings. It is reached only for calendar
		// schedules that have an Included Dates block.
		schedule.setDayOfMonth(new String(adayOfMonth));
		schedule.setDayOfWeek(new String(adayOfWeek));
		schedule.setLastDayOfMonth(new String(alastDayOfMonth));
		LogWriter.log.debug("Finished processing the Included Dates lines for schedule : "
				+ schedule.getScheduleName());
	}

}

/*
 * Parses the text lines of one policy's schedule listing into a Vector of NetBackup65Schedule
 * objects, starting at a given line index. process walks the lines once. A line starting with
 * "Schedule:" opens a new schedule, and each later keyword line fills a field of that current
 * schedule. When a calendar or frequency header appears, control passes to
 * processScheduleDatesSection, which reads ahead to the "Maximum MPX" line and returns an index so
 * the main loop resumes there. Per-schedule strings for residence, retention, fail-on-error and
 * volume pool are held between lines so that the per-copy records can be built when the "Volume
 * Pool:" line arrives.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu75;

import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu50.NetBackup50ScheduleMultipleCopy;
import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu65.NetBackup65Schedule;
import com.renvizo.dc.util.LogWriter;

import java.sql.Timestamp;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Usage: Instantiate the class and call the "processClassSchedules" method of this
 * class. This routine parses the NetBackup Policy schedule output
 * into a vector of schedule objects.
 *
 */
public class NetBackup75ScheduleParser
{
	/**
	 * Type codes matched against the first word of a "Type:" line; FULL maps to 0, INCR to 1, UBAK
	 * to 2, CINC to 4 and UARC to 5.
	 */
	public static final String SCHED_FULL = "FULL";
	public static final String SCHED_INCR = "INCR";
	public static final String SCHED_CINC = "CINC";
	public static final String SCHED_UBAK = "UBAK";
	public static final String SCHED_UARC = "UARC";
	public static final String SCHED_VALT = "FULL SVault";

	/**
	 * Description: This routine processes the NetBackup Class Schedule details and
	 * returns a vector of NetBackup65Schedule objects.
	 *
	 * @param	aoLines				The vector containing the policy output lines.
	 *
	 * @param	aiStartLine			The index of the first line in the NetBackup Class schedule 
	 * 					details within the aoLines vector.
	 *
	 * @param	volumePoolName			The volume pool name at the ClassSchedule level. 
	 * 					This may be null and if it is, this information may be found at the Schedule Level.
	 *
	 * @param	serverGroupName		The server group name at the ClassSchedule level. 
	 * 					This may be null and if it is, this information may be found at the Schedule Level.
	 *
	 * @return	The vector containing the NetBackup65Schedule objects.
	 */
	public Vector processClassSchedules ( Vector<String> aoLines , 
			  	  					 	  int 			 aiStartLine ,
										  String		 volumePoolName,
										  String		 serverGroupName )
									   	  throws Exception
	{
		// Any Exception raised while parsing is caught and logged inside process, so callers get
		// the schedules collected up to that point rather than an exception.
		return process ( aoLines , aiStartLine , volumePoolName , serverGroupName );
	}

	/**
	 * Description: This routine processes the NetBackup Class Schedule details and
	 * returns a vector of NetBackup65Schedule objects.
	 *
	 * @param	aoLines				The vector containing the policy output lines.
	 *
	 * @param	aiStartLineNumber	The index of the first line in the NetBackup Class schedule 
	 * 					details within the aoLines vector.
	 *
	 * @param	volumePoolName			The volume pool name at the ClassSchedule level. 
	 * 					This may be null and if it is, this information may be found at the Schedule Level.
	 *
	 * @param	serverGroupName		The server group name at the ClassSchedule level. 
	 * 					This may be null and if it is, this information may be found at the Schedule Level.
	 *
	 * @return	The vector containing the NetBackup65Schedule objects.
	 */
	private Vector process ( Vector<String> aoLines , 
		  	  					 int 			 aiStartLineNumber ,
								 String			 volumePoolName,
								 String			 serverGroupName )
							 throws Exception
	{
		
		// Result list; a schedule is added as soon as its "Schedule:" line is seen, so it appears
		// here even if its later lines fail to parse.
		Vector			     classSchedules = new Vector();
		
		try
		{	
			// Parsing state shared across iterations. aSchedule is the schedule currently being
			// filled, and the as* strings are the raw per-copy values of that schedule, consumed
			// when its "Volume Pool:" line is reached.
			String               lineRead       = null;
			NetBackup65Schedule  aSchedule      = null;
			StringTokenizer      st             = null;
			StringTokenizer      st2            = null;
			String				 temp		    = null;
			String				 asRetentionLevel = null;
			String				 asStUnits		  = null;
			String				 asVPools		  = null;
			String				 asFailOnError	  = null;
			int				     aiSize			  = aoLines.size();

			// aiIndex can be moved forward inside the loop by processScheduleDatesSection, which
			// returns the index of the line before the one the loop should read next.
			for ( int aiIndex = aiStartLineNumber; 
				  aiIndex < aiSize; 
				  aiIndex++ )
			{
				lineRead = aoLines.elementAt(aiIndex).trim();
				
				LogWriter.log.debug ( "Index --> " + aiIndex );
				LogWriter.log.debug ( "Schedule Line--> " + lineRead );

				if ( lineRead.startsWith ( "Schedule:" ))
				{
					// Starting a new schedule clears the saved per-copy strings, so values from
					// the previous schedule never leak into this one's copies.
					aSchedule	 		 = new NetBackup65Schedule();
					
					asRetentionLevel	 = null;	
					asStUnits 			 = null;
					asVPools			 = null;
					asFailOnError		 = null;

					classSchedules.add ( aSchedule );
					// The name is the second ':'-separated token, trimmed; any text after a
					// further colon in the name is not kept.
					st       = new StringTokenizer ( lineRead , ":" );
					st.nextToken();
					aSchedule.setScheduleName ( st.nextToken().trim());
				}
				else
				if ( lineRead.startsWith ( "Type:" ))
				{
					st       = new StringTokenizer ( lineRead , ":" );
					
					st.nextToken();
					// The first space-separated word of the type text is compared, and the whole
					// type text is checked for the vault type. The first word is always stored as a
					// string, but the numeric code is set only when the text matches one of the
					// listed constants.
					String schedType = st.nextToken().trim();
					StringTokenizer st4=new StringTokenizer(schedType , " ");
					String tmp = st4.nextToken().trim();
					aSchedule.setScheduleTypeStr(tmp);
					if ( tmp.equals ( SCHED_FULL ) && schedType.indexOf ( SCHED_VALT ) == -1 )
						aSchedule.setScheduleType ( 0 );
					else
					if ( tmp.equals ( SCHED_INCR ))
						aSchedule.setScheduleType ( 1 );
					else
					if ( tmp.equals ( SCHED_UBAK ))
						aSchedule.setScheduleType ( 2 );
					else
					if ( tmp.equals ( SCHED_CINC ))
						aSchedule.setScheduleType ( 4 );
					else
					if ( tmp.equals ( SCHED_UARC ))
						aSchedule.setScheduleType ( 5 );
					else
					if ( schedType.indexOf ( SCHED_VALT ) != -1 )
						aSchedule.setScheduleType ( 6 );
				}
				else
				if ( lineRead.startsWith ( "Calendar sched" ) || lineRead.startsWith ( "Frequency:") )
				{
					// Both calendar and frequency schedules hand their date lines to this method.
					// The returned index points one line before "Maximum MPX", so the loop's
					// increment lands on that line and it is parsed below.
					aiIndex = processScheduleDatesSection ( 
										aSchedule , aoLines , aiIndex );
				}
				else
				if ( lineRead.startsWith ( "Maximum MPX:" ))
				{
					st       = new StringTokenizer ( lineRead , ":" );
					st.nextToken();
					// A non-numeric value throws NumberFormatException, which ends the whole parse
					// in the outer catch.
					aSchedule.setMaxMPX ( Integer.parseInt ( st.nextToken().trim() ) );
				}
				else
				if ( lineRead.startsWith ( "Synthetic:" ))
				{
					st       = new StringTokenizer ( lineRead , ":" );
					st.nextToken();
					st2       = new StringTokenizer ( st.nextToken() , " " );
					// Only the first space-separated word after the colon is parsed as the
					// synthetic flag.
					aSchedule.setSynthetic ( Integer.parseInt ( st2.nextToken() ) );
				}
				else
				if(lineRead.startsWith("Checksum Change Detection"))
				{
					// not captured
				}
				else
				if ( lineRead.startsWith ( "PFI Recovery" )) // handled in handlePFIRecovery
				{	
					handlePFIRecovery(aSchedule, lineRead);
				}
				else
				if ( lineRead.startsWith ( "Retention Level:" ))
				{
					st = new StringTokenizer ( lineRead , ":" );
					st.nextToken();
					// The raw text after the colon is kept untrimmed, because the copy loop below
					// reads a retention level ahead of each parenthesised description in it.
					asRetentionLevel=st.nextToken();
					st2 = new StringTokenizer ( asRetentionLevel , " " );
					aSchedule.setRetentionLevel ( Integer.parseInt ( st2.nextToken() ) );
				}
				else
				if (lineRead.startsWith("u-wind/o/d"))
				{
					// not captured
				}
				else
				if ( lineRead.startsWith ( "Incr Type:" ))
				{
					st       = new StringTokenizer ( lineRead , ":" );
					st.nextToken();
					st2       = new StringTokenizer ( st.nextToken() , " " );
					// The first word after the colon is stored as the incremental type string.
					aSchedule.setIncrType ( st2.nextToken() );
				}
				else
				if(lineRead.startsWith("Alt Read Host:" ))
				{
					// not captured
				}
				else
				if ( lineRead.startsWith ( "Max Frag Size:" ))
				{
					st       = new StringTokenizer ( lineRead , ":" );
					st.nextToken();
					st2       = new StringTokenizer ( st.nextToken() , " " );
					aSchedule.setMaxFragmentMB ( Integer.parseInt ( st2.nextToken() ) );
				}
				else				
				if (lineRead.startsWith("Number Copies:"))
				{
					st 					 = new StringTokenizer ( lineRead , ":" );
					st.nextToken();
					// The count is stored as stated; the copy records built later depend on the
					// residence tokens, not on this number.
					aSchedule.setNumberOfCopies ( Integer.parseInt ( st.nextToken().trim() ));
				}
				else
				if (lineRead.startsWith("Fail on Error:"))
				{
					st 					 = new StringTokenizer ( lineRead , ":" );
					st.nextToken();
					// Fail on Error is only saved here. It reaches the schedule through the first
					// copy record, or only the copy record in the single-copy path.
					asFailOnError = st.nextToken().trim();
				}
				else
				if ( lineRead.startsWith ( "Residence:" ))
				{
					st 					 = new StringTokenizer ( lineRead , ":" );
					st.nextToken();
					temp				 = st.nextToken();
					
					// A '(' in the residence text means no explicit storage unit. asStUnits then
					// stays null, which selects the single-copy branch when the volume pool line
					// is parsed.
					if( temp.indexOf( "(") > -1)
						aSchedule.setStorageUnitName ( null );
					else
					{
						asStUnits = temp.trim();
						aSchedule.setStorageUnitName ( temp.trim() );
					}
				}
				else
				if (lineRead.startsWith("Volume Pool:"))
				{
					st 					 = new StringTokenizer ( lineRead , ":" );
					st.nextToken();
					
					// Only the text before the first '-' is examined.
					st2 				 = new StringTokenizer ( st.nextToken() , "-" );
					temp				 = st2.nextToken();
					if(temp.indexOf( "same as policy volume pool") > -1)
					{
						// Inherit the class-level pool, which may be null. In this case no copy
						// records are created for the schedule.
						aSchedule.setVolumePoolName(volumePoolName);
					}
					else 
					{
						asVPools = temp.trim();
						aSchedule.setVolumePoolName(temp.trim());
					
						//Capture Schedule - Multiple Copies.
						try
						{
							NetBackup50ScheduleMultipleCopy aoCopies = null;
	
							if( asStUnits != null )
							{
								boolean first                 = true;
								String  tmpStUnit             = null;
								String  tmpVPool              = null;
								String  tmpFailOnError        = null;
								String  tmpRetentionLevel     = null;
								// Each list is split on whitespace, and one token from each list
								// goes to each copy. The storage-unit list decides the number of
								// copies. If another list runs out first, the resulting exception
								// is logged below, and copies added before it are kept.
								StringTokenizer aoStUnitTok    =new StringTokenizer(asStUnits);
								StringTokenizer aoVPoolsTok	 =new StringTokenizer(asVPools);
								StringTokenizer aoFailOnErrorTok=new StringTokenizer(asFailOnError);
								StringTokenizer aoRetentionLevelTok=new StringTokenizer(asRetentionLevel);
								
								while(aoStUnitTok.hasMoreElements())
								{
									aoCopies            = new NetBackup50ScheduleMultipleCopy();
									tmpStUnit           = aoStUnitTok.nextToken();
									tmpVPool            = aoVPoolsTok.nextToken();
									tmpFailOnError      = aoFailOnErrorTok.nextToken();
									try
									{
										// Retention text is consumed per copy: the level number
										// and then the parenthesised description, which is
										// skipped. If tokens run out, the earlier level value is
										// reused.
										tmpRetentionLevel   = aoRetentionLevelTok.nextToken();
										// skip the parenthesised tokens that follow each retention level
										while(!aoRetentionLevelTok.nextToken().endsWith(")"));
									}
									catch(Exception aoExec){;}
									// A "-" storage unit marks a copy with no storage unit and is
									// stored as null.
									if(tmpStUnit.equals("-"))
										tmpStUnit = null;
									aoCopies.setStorageUnit  (tmpStUnit);
									aoCopies.setVolumePool (tmpVPool);
									aoCopies.setFailOnError((Integer.parseInt(tmpFailOnError)));
									try
									{
										aoCopies.setRetentionLevel((Integer.parseInt(tmpRetentionLevel)));
									}
									catch(Exception aoExec){;}
									
									// The first copy also overwrites the schedule-level storage
									// unit, pool, fail-on-error and retention values that were set
									// from earlier lines.
									if(first)
									{
										aSchedule.setStorageUnitName(tmpStUnit);
										aSchedule.setVolumePoolName(tmpVPool);
										aSchedule.setFailOnError((Integer.parseInt(tmpFailOnError)));
										aSchedule.setRetentionLevel((Integer.parseInt(tmpRetentionLevel)));
										first = false;
									}
									aSchedule.getCopies().addElement(aoCopies);
								}
							}	
							else
							{
								// With no storage-unit list, a single copy mirrors the
								// schedule-level pool and retention. A missing Fail on Error line
								// leaves asFailOnError null, so parseInt throws and the copy is
								// not added; the failure is logged.
								aoCopies = new  NetBackup50ScheduleMultipleCopy();
								aoCopies.setStorageUnit(null);
								aoCopies.setVolumePool(aSchedule.getVolumePoolName());
								aoCopies.setFailOnError(Integer.parseInt(asFailOnError));
								aoCopies.setRetentionLevel(aSchedule.getRetentionLevel());
								aSchedule.getCopies().addElement(aoCopies);
							}
						}
						catch(Exception aoExec)
						{
									LogWriter.log.warn("Could not capture Schedule Multiple Copies.",aoExec);
						}
					}
				}
				else
				if (lineRead.startsWith("Server Group:"))
				{
					st 					 = new StringTokenizer ( lineRead , ":" );
					st.nextToken();
					 temp = st.nextToken().trim();
					// This marker inherits the class-level server group. A "-" leaves the
					// schedule's server group unset.
					if(temp.indexOf("(same as specified for policy)") > -1)
					{
						aSchedule.setServerGroupName(serverGroupName);
					}
					else
					if( temp.equals("-"))
						;
					else
						aSchedule.setServerGroupName(temp.trim());
				}
				else
				if(lineRead.startsWith("Residence is Storage Lifecycle Policy:"))
				{
					st 					 = new StringTokenizer ( lineRead , ":" );
					st.nextToken();
					temp = st.nextToken().trim();
					// A "-" value means no lifecycle policy and leaves the field unset.
					if(temp.equals("-"))
						;
					else
						aSchedule.setResidenceIsSLP(temp);
				}
				else
				if(lineRead.startsWith("Schedule indexing:") ) // nothing to do code-wise
				{				
				}
				else
				if (lineRead.startsWith ( "Sunday" ))
				{
					// The first three whitespace tokens are skipped. The fourth and fifth become
					// the start and end of the window, in seconds from getTimeInSecs, and a
					// missing token gives 0. The other weekday branches below use the same layout.
					st = new StringTokenizer ( lineRead , " " );
					if ( st.hasMoreTokens())
						st.nextToken();
					if ( st.hasMoreTokens())
						st.nextToken();
					if ( st.hasMoreTokens())
						st.nextToken();

					if ( st.hasMoreElements())
						aSchedule.setWeeklySunStartTime ( getTimeInSecs ( st.nextToken()));
					else
						aSchedule.setWeeklySunStartTime(0);
					
					if ( st.hasMoreElements())
						aSchedule.setWeeklySunEndTime ( getTimeInSecs ( st.nextToken()));
					else
						aSchedule.setWeeklySunEndTime(0);
				}
				else
				if ( lineRead.startsWith ( "Monday" ))
				{
					st = new StringTokenizer ( lineRead , " " );
					if ( st.hasMoreTokens())
						st.nextToken();
					if ( st.hasMoreTokens())
						st.nextToken();
					if ( st.hasMoreTokens())
						st.nextToken();

					if ( st.hasMoreElements()) 
						aSchedule.setWeeklyMonStartTime ( getTimeInSecs ( st.nextToken()));
					else
						aSchedule.setWeeklyMonStartTime(0);
					
					if ( st.hasMoreElements())
						aSchedule.setWeeklyMonEndTime ( getTimeInSecs ( st.nextToken()));
					else
						aSchedule.setWeeklyMonEndTime(0);
				}
				else
				if ( lineRead.startsWith ( "Tuesday" ))
				{
					st = new StringTokenizer ( lineRead , " " );
					if ( st.hasMoreTokens())
						st.nextToken();
					if ( st.hasMoreTokens())
						st.nextToken();
					if ( st.hasMoreTokens())
						st.nextToken();

					if ( st.hasMoreElements())
						aSchedule.setWeeklyTueStartTime ( getTimeInSecs ( st.nextToken()));
					else
						aSchedule.setWeeklyTueStartTime(0);
					
					if ( st.hasMoreElements())
						aSchedule.setWeeklyTueEndTime ( getTimeInSecs ( st.nextToken()));
					else
						aSchedule.setWeeklyTueEndTime(0);
				}
				else
				if ( lineRead.startsWith ( "Wednesday" ))
				{
					st = new StringTokenizer ( lineRead , " " );
					if ( st.hasMoreTokens())
						st.nextToken();
					if ( st.hasMoreTokens())
						st.nextToken();
					if ( st.hasMoreTokens())
						st.nextToken();

					if ( st.hasMoreElements())
						aSchedule.setWeeklyWedStartTime ( getTimeInSecs ( st.nextToken()));
					else
						aSchedule.setWeeklyWedStartTime(0);
					
					if ( st.hasMoreElements())
						aSchedule.setWeeklyWedEndTime ( getTimeInSecs ( st.nextToken()));
					else
						aSchedule.setWeeklyWedEndTime(0);
				}
				else
				if ( lineRead.startsWith ( "Thursday" ))
				{
					st = new StringTokenizer ( lineRead , " " );
					if ( st.hasMoreTokens())
						st.nextToken();
					if ( st.hasMoreTokens())
						st.nextToken();
					if ( st.hasMoreTokens())
						st.nextToken();

					if ( st.hasMoreElements())
						aSchedule.setWeeklyThuStartTime ( getTimeInSecs ( st.nextToken()));
					else
						aSchedule.setWeeklyThuStartTime(0);	
					
					if ( st.hasMoreElements())
						aSchedule.setWeeklyThuEndTime ( getTimeInSecs ( st.nextToken()));
					else
						aSchedule.setWeeklyThuEndTime(0);
				}
				else
				if ( lineRead.startsWith ( "Friday" ))
				{
					st = new StringTokenizer ( lineRead , " " );
					if ( st.hasMoreTokens())
						st.nextToken();
					if ( st.hasMoreTokens())
						st.nextToken();
					if ( st.hasMoreTokens())
						st.nextToken();

					if ( st.hasMoreElements())
						aSchedule.setWeeklyFriStartTime ( getTimeInSecs ( st.nextToken()));
					else
						aSchedule.setWeeklyFriStartTime(0);
					
					if ( st.hasMoreElements())
						aSchedule.setWeeklyFriEndTime ( getTimeInSecs ( st.nextToken()));
					else
						aSchedule.setWeeklyFriEndTime(0);
				}
				else
				if ( lineRead.startsWith ( "Saturday" ))
				{
					st = new StringTokenizer ( lineRead , " " );
					if ( st.hasMoreTokens())
						st.nextToken();
					if ( st.hasMoreTokens())
						st.nextToken();
					if ( st.hasMoreTokens())
						st.nextToken();

					if ( st.hasMoreElements()) 
						aSchedule.setWeeklySatStartTime ( getTimeInSecs ( st.nextToken()));
					else
						aSchedule.setWeeklySatStartTime(0);
					
					if ( st.hasMoreElements())
						aSchedule.setWeeklySatEndTime ( getTimeInSecs ( st.nextToken()));
					else
						aSchedule.setWeeklySatEndTime(0);
						
				}
			}	
		}
		
		catch(Exception aoExec)
		{
			// The log message includes the whole input vector; the partially filled result is
			// still returned below.
			LogWriter.log.error("Caught an exception while processing Schedules: " + aoLines, aoExec);
		}
		return classSchedules;
	}
	
	/**
					In this routine we will process the Schedule calendar 
					date portions. Once done we will return the index pointing 
					to the end of date portions.
	**/
	protected int processScheduleDatesSection 
												( NetBackup65Schedule aSchedule ,
													Vector<String>		   aoLines ,
													int					   aiNo )
	{
		// Bitmaps of '0'/'1' characters, filled in reverse order. Day of month d sets index 32-d,
		// so day 1 is index 31 and day 31 is index 1, and index 0 is never set by a valid day.
		char adayOfMonth[]    			 = new char [32];
		char adayOfWeek[]     			 = new char [32];
		char alastDayOfMonth[] 			 = new char [8];

		for(int i=0;i < 32;i++)
		{
			adayOfMonth[i] = adayOfWeek[i] = '0';
		}
		for(int i=0;i < 8;i++)
		{
			alastDayOfMonth[i] = '0';
		}
		// Reads the header line and advances aiNo, so the loop below starts on the following line.
		String				 lineRead	     = aoLines.elementAt(aiNo++).trim();
		
		if ( lineRead.startsWith ( "Calendar sched" ))
		{	
			aSchedule.setCalendarSchd ( true );
		}
		else
		{
			StringTokenizer st = new StringTokenizer ( lineRead , ":" );
			st.nextToken();
			String temp = st.nextToken();
			// The frequency is taken from the last parenthesised part. For example, " 1 week
			// (604800 seconds)" becomes "(604800 seconds", then "(604800", then 604800. A
			// parenthesis without "seconds" gives 0.
			temp = temp.substring (temp.lastIndexOf( '(' ), temp.lastIndexOf ( ')' ) );
			if (temp.indexOf("seconds")!=-1) {
			temp = temp.substring(0, temp.indexOf("seconds")).trim().substring(1);
			} else {
				temp = "0";
			}
			aSchedule.setFrequencySeconds( Integer.parseInt(temp));
		}

		// The header itself is never "Maximum MPX", so the loop runs until that line has been
		// read, or until the lines run out.
		while ( ! lineRead.startsWith ( "Maximum MPX" ) 
					&& (aiNo < aoLines.size()) )
		{
			lineRead=aoLines.elementAt(aiNo++).trim();

			if ( aSchedule.isCalendarSchd() )
			{	
				LogWriter.log.debug( lineRead );
				if ( lineRead.indexOf ( "EXCLUDE DATE" ) != -1 )
				{
					// The date is the text after the last '-' on the line, passed to getDate,
					// which returns null when the text is shorter than ten characters.
					lineRead = lineRead.substring (
											lineRead.lastIndexOf("-")+1,
											lineRead.length()).trim();

					aSchedule.getExcludeDates().addElement ( getDate( lineRead ));
				}
				else
				if ( lineRead.indexOf ( "SPECIFIC DATE" ) != -1 )
				{
					lineRead = lineRead.substring (
											lineRead.lastIndexOf("-")+1,
											lineRead.length()).trim();
					aSchedule.getIncludeDates().addElement ( getDate ( lineRead ));
				}
				else
				if ( lineRead.indexOf ( "Allowed to retry after run day" ) != -1 )
				{
					aSchedule.setRetryAfterRunDay(1);
				}
				else
				if ( lineRead.indexOf ( "Last day of month" ) != -1 )
				{
					aSchedule.setEndOfMonth(1);
				}
				else
				if ( lineRead.indexOf ( "of month" ) != -1 )
				{
					// The second whitespace token is the day number. A value outside 1..31 makes
					// the index invalid and throws out to the caller's catch.
					StringTokenizer aoStrTok = new StringTokenizer(lineRead);
					aoStrTok.nextToken();
					int aiDay = Integer.parseInt(aoStrTok.nextToken());
					adayOfMonth[32-aiDay] = '1';
				}
				else
				/**
					Week 5 marks a run day in the last week of the month.
				*/
				if ( lineRead.indexOf ( ", Week 5" ) != -1 )
				{
					// Week 5 uses its own eight-slot map, indexed 8-day. Sunday (1) sets index 7
					// and Saturday (7) sets index 1. This test must precede the generic "Week"
					// test.
					int aiDay = getWeek(lineRead);
					alastDayOfMonth[8-aiDay] = '1';
				}
				else
				if ( lineRead.indexOf ( "Week" ) != -1 )
				{
					int aiDay = getWeek(lineRead);
					StringTokenizer aoStrTok = new StringTokenizer(lineRead);
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					// The third token is the week number w, and the slot is 32-(day+7*(w-1)). For
					// example, Monday (2) in week 2 gives 2+7=9 and sets index 23.
					adayOfWeek[32-(aiDay+(7*(Integer.parseInt(aoStrTok.nextToken())-1)))] = '1';
				}
			}
			else
			{
				// For frequency schedules, only lines that start with EXCLUDE DATE are recorded;
				// other lines are passed over until "Maximum MPX".
				if ( lineRead.startsWith ( "EXCLUDE DATE" ))
				{
					lineRead = lineRead.substring (
											 lineRead.lastIndexOf ( "-" ) + 1,
											 lineRead.length() ).trim();
					aSchedule.getExcludeDates().addElement ( getDate ( lineRead ));
				}
			}
		}

		if ( aSchedule.isCalendarSchd() )
		{
			// The bitmaps are stored only for calendar schedules, so frequency schedules keep
			// whatever default the schedule object has.
			aSchedule.setDayOfMonth( new String ( adayOfMonth ));
			aSchedule.setDayOfWeek( new String ( adayOfWeek ));
			aSchedule.setLastDayOfMonth( new String ( alastDayOfMonth ));
		}
		// aiNo is one past the "Maximum MPX" line at index k, so returning k-1 makes the caller's
		// increment re-read that line. If the lines ran out first, the last line is handed back to
		// the main loop.
		return aiNo-2;// 2 increments since aiNo++ increments. 
								  // Hence going back 2.
	}
	
	/**
	 * This routine handles the pfi recovery tags. Subclasses may override it;
	 * here the line is ignored.
	 * @param aSchedule - NetBackupSchedule object
	 * @param lineRead - the read line
	 */
	protected void handlePFIRecovery(NetBackup65Schedule aSchedule, String lineRead)
	{
	}
	
	/**
	 * Gets the day of the week named in the line.
	 * 
	 * @param asLine -
	 *                  the line to be parsed
	 * @return 1 (Sunday) thru 7 (Saturday), or -1 if no day is found
	 * 
	 */
	protected static int getWeek(String asLine)
	{
		// The day names are searched in order from Sunday to Saturday, so the first name found in
		// that order wins, wherever it appears in the line.
		if ( asLine.indexOf ( "Sunday" ) != - 1 ) 
			return 1;
		else if ( asLine.indexOf ( "Monday" ) != - 1)
			return 2;
		else if ( asLine.indexOf ( "Tuesday" ) != - 1 )
			return 3;
		else if ( asLine.indexOf ( "Wednesday" ) != - 1 )
			return 4;
		else if ( asLine.indexOf ( "Thursday" ) != - 1 )
			return 5;
		else if ( asLine.indexOf ( "Friday" ) != - 1 )
			return 6;
		else if ( asLine.indexOf ( "Saturday" ) != - 1 )
			return 7;
		
		LogWriter.log.warn("Unknown day of week: " + asLine);
		return -1;
	}

	/**
	* Description	: This routine returns the "Date" object  
	*			  for a string passed in. The format of the string
	*			  is "mm/dd/yyyy" or "dd/mm/yyyy" depending on the default
	*			  time zone.
	*
	* @param	asDate	The string with the date. 
	*
	* @return	java.sql.Timestamp The Date object corresponding to the string.
	*/
	protected static Timestamp getDate(String asDate)
	{
		LogWriter.log.debug("Exclude Date --> " + asDate);
	
		GregorianCalendar aoCal = null;
	
		// Null or short input returns null instead of a Timestamp, and that null is still added to
		// the caller's date list.
		if(asDate == null){
			return null;
		}
		if(asDate.length()<10){
			return null;
		}
		
		String            asTmpStr = null;
		boolean           firstTokDD = false;
			
		aoCal = new GregorianCalendar();
		
		// The first field is read as the day, not the month, when the default time zone ID
		// contains one of these region prefixes.
		if 	(aoCal.getTimeZone().getID().indexOf("Australia") != -1
			|| aoCal.getTimeZone().getID().indexOf("Pacific/Auckland") != -1
			|| aoCal.getTimeZone().getID().indexOf("Asia") != -1
			|| aoCal.getTimeZone().getID().indexOf("Indian") != -1
			|| aoCal.getTimeZone().getID().indexOf("Europe") != -1 )
		{
			firstTokDD = true;

			LogWriter.log.debug("The first Token is a DD");
		}
		
		int aiMonth=0;
		int aiDay=0;

		// The fields are taken by fixed position: characters 0-1, 3-4 and 6-9, so separators are
		// assumed at positions 2 and 5. For example, with first field 03 and second field 04,
		// month is 3 and day is 4 in most zones, but day is 3 and month is 4 in the listed ones.
		asTmpStr = asDate.substring (0,2);
			if ( asTmpStr.substring(0,1).equals("0"))
				asTmpStr = asTmpStr.substring(1,2);
			
			if (firstTokDD)
				aiDay=new Integer(asTmpStr).intValue();
			else	
				aiMonth=new Integer(asTmpStr).intValue();
			
			
		asTmpStr = asDate.substring (3,5);
			if ( asTmpStr.substring(0,1).equals("0"))
				asTmpStr = asTmpStr.substring(1,2);
								
			if (firstTokDD)
				aiMonth = new Integer(asTmpStr).intValue();
			else
				aiDay 	= new Integer(asTmpStr).intValue();

												
		asTmpStr = asDate.substring (6,10);
			if ( asTmpStr.substring(0,1).equals("0"))
				asTmpStr = asTmpStr.substring(1,2);
			
			int aiYear = new Integer(asTmpStr).intValue();
				
		// GregorianCalendar months are zero-based, hence the -1. The result is local midnight of
		// that day.
		aoCal = new GregorianCalendar(aiYear, aiMonth-1, aiDay);
				
		return new Timestamp(aoCal.getTime().getTime());
	}

	/**
	 * This routine processes the time: xx:xx:xx format to time in seconds.
	 * @param timeString String
	 * 			The String containing the time -> xx:xx:xx 
	 */
	protected static int getTimeInSecs(String timeString)
	{
		int durationInSeconds=0;
		
		try
		{
			// The time is split on ':' into hours, minutes and seconds. For example, "01:30:15"
			// gives 3600+1800+15 = 5415.
			StringTokenizer st = new StringTokenizer(timeString.trim(),":");
			
			 durationInSeconds = Integer.parseInt(st.nextToken()) * 60
							* 60; 
			 durationInSeconds += Integer.parseInt(st.nextToken()) * 60;
			 durationInSeconds += Integer.parseInt(st.nextToken());
		}
		catch(Exception aoExec)
		{
			// The sum is built up field by field, so on failure the partial total is returned. For
			// example, "01:30" logs this warning and returns 5400.
			LogWriter.log.warn("Unknown time in secs: " + timeString);
		}
		return durationInSeconds;
	}
}

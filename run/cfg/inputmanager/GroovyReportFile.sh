import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportLineTO
import com.daldetro.filereport.entite.FileReport

/**
 * File report script: the report of an integrated back office file, one line per line of the file
 * in file order, fields separated by ';':
 *   <line number>;OK|WARNING|ERROR;<failure>;<key in failure>;<value in failure>;<line>
 * between a header and a trailer with the counts of the integration.
 */
class FileReportScript {

	static final String SEPARATOR = ';'
	static final String NEW_LINE = '\n'

	String gimeNameFileReport(ReportInputManagerTO report) {
		return 'report_' + report.getFileName() + '.txt'
	}

	String writeHeader(FileReport fileReport) {
		ReportInputManagerTO report = fileReport.getReportInputManagerTO()
		return 'FILE' + SEPARATOR + report.getFileName() + SEPARATOR + 'START' + SEPARATOR + report.getIntegrationStartDate() + NEW_LINE
	}

	String writeLineInOK(ReportLineTO line) {
		return line.getLineNumberInBOFile() + SEPARATOR + 'OK' + SEPARATOR + SEPARATOR + SEPARATOR +
				SEPARATOR + (line.getLine() == null ? '' : line.getLine()) + NEW_LINE
	}

	String writeLineInWarning(ReportLineTO line) {
		return write('WARNING', line)
	}

	String writeLineInError(ReportLineTO line) {
		return write('ERROR', line)
	}

	String write(String type, ReportLineTO line) {
		return line.getLineNumberInBOFile() + SEPARATOR + type + SEPARATOR + (line.getFailureCase() == null ? '' : line.getFailureCase()) +
				SEPARATOR + (line.getKeyInError() == null ? '' : line.getKeyInError()) +
				SEPARATOR + (line.getValueInFailure() == null ? '' : line.getValueInFailure()) +
				SEPARATOR + (line.getLine() == null ? '' : line.getLine()) + NEW_LINE
	}

	String writeTrailer(FileReport fileReport) {
		ReportInputManagerTO report = fileReport.getReportInputManagerTO()
		return 'END' + SEPARATOR + 'READ' + SEPARATOR + report.getReadLineCount() + SEPARATOR + 'ERROR' + SEPARATOR + report.getErrorLineCount() +
				SEPARATOR + 'WARNING' + SEPARATOR + report.getWarningLineCount() + SEPARATOR + 'ADDED' + SEPARATOR + report.getCountItemAdded() +
				SEPARATOR + 'MODIFIED' + SEPARATOR + report.getCountItemModified() + SEPARATOR + 'DELETED' + SEPARATOR + report.getCountItemDeleted() + NEW_LINE
	}
}

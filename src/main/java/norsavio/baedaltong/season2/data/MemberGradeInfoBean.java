/*
 * Plain holder for one member grade: an int grade plus a name and three text values, each with a
 * getter and setter and no checks.
 */
package norsavio.baedaltong.season2.data;

public class MemberGradeInfoBean {

	private int grade;
	private String name;
	private String callPoint;
	private String orderRate;
	private String talkPoint;
	
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCallPoint() {
		return callPoint;
	}
	public void setCallPoint(String callPoint) {
		this.callPoint = callPoint;
	}
	public String getOrderRate() {
		return orderRate;
	}
	public void setOrderRate(String orderRate) {
		this.orderRate = orderRate;
	}
	public String getTalkPoint() {
		return talkPoint;
	}
	public void setTalkPoint(String talkPoint) {
		this.talkPoint = talkPoint;
	}
	
	/**
	 * Formats as "no : " followed by the grade, the name and the three values in parentheses, e.g.
	 * grade 2 gives "no : 2, name(a, b, c)".
	 */
	public String toString() {
		return "no : " + grade + ", " + name + "(" + callPoint + ", " + orderRate + ", " + talkPoint + ")";
	}
}

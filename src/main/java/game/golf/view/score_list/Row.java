/*
 * Holds one score-list entry: id, person id, name, score, total, place text and a sync flag. Each
 * setter stores its value as given.
 */
package game.golf.view.score_list;

public class Row {
	private Integer _id;
	private String _name;
	private Integer _score;
	private Integer _personid;
	private boolean _sync;
	private Integer _total;
	private String _place;
	
	/**
	 * Leaves every Integer and String field null and sync false until setRow or the setters run.
	 */
	public Row(){}
	public Row(Integer p_id, Integer p_pid, String p_name, Integer p_score, Integer p_total, String p_place, boolean p_sync){
		setRow(p_id, p_pid, p_name, p_score, p_total, p_place, p_sync);
	}
	
	/**
	 * Sets all seven fields, so one Row can be reused for new data; the argument order differs
	 * from the field order.
	 */
	public void setRow(Integer p_id, Integer p_pid, String p_name, Integer p_score, Integer p_total, String p_place, boolean p_sync){
		setId(p_id);
		setPersonId(p_pid);
		setName(p_name);
		setScore(p_score);
		setTotal(p_total);
		setPlace(p_place);
		setSync(p_sync);
	}
	
	public void setPersonId(Integer p_pid){
		_personid = p_pid;
	}
	
	public Integer getPersonId(){
		return _personid;
	}
	
	public void setTotal(Integer p_total){
		_total = p_total;
	}
	
	/**
	 * ScoreListView puts this value under the par-score key, not the score key.
	 */
	public Integer getTotal(){
		return _total;
	}
	
	public void setPlace(String p_place){
		_place = p_place;
	}
	
	public String getPlace(){
		return _place;
	}
	
	public void setName(String p_name){
		_name = p_name;
	}
	public String getName(){
		return _name;
	}
	public void setScore(Integer p_score){
		_score = p_score;
	}
	public Integer getScore(){
		return _score;
	}
	public void setId(Integer p_id){
		_id = p_id;
	}
	public Integer getId(){
		return _id;
	}
	public void setSync(boolean p_sync){
		_sync = p_sync;
	}
	public boolean isSync(){
		return _sync;
	}
}

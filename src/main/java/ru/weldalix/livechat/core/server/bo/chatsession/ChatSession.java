/*
 * Maps a chat session onto the tbl_chatsession table through JPA and Hibernate annotations, and
 * describes it to the metadata layer through @Metaclass, @Attribute and @GenerationRule. Those
 * annotations set titles, search settings, required flags and the {N} rule that fills both title
 * and number. The class body holds only state: each field has a plain getter and setter with no
 * checks or side effects. Keeping paired fields consistent, such as a state and its entry time or
 * a responsible and its change time, is left to callers. Collections start empty and are handed
 * out as live references.
 */
package ru.weldalix.livechat.core.server.bo.chatsession;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DiscriminatorFormula;
import org.hibernate.annotations.Index;
import org.hibernate.annotations.Tuplizer;
import org.hibernate.annotations.Type;

import ru.weldalix.core.server.bo.AbstractCasedBO;
import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.bo.employee.EmployeeTeamForbidAction;
import ru.weldalix.core.server.bo.servicecall.ActiveCondition;
import ru.weldalix.core.server.bo.team.Team;
import ru.weldalix.core.server.catalog.FolderCatalogItem;
import ru.weldalix.core.server.dependencies.ForbidResponsibleAction;
import ru.weldalix.core.server.flex.spi.FlexPojoEntityTuplizer;
import ru.weldalix.core.server.objectloader.UUIDPrefix;
import ru.weldalix.metainfo.server.annotations.Attribute;
import ru.weldalix.metainfo.server.annotations.Dependence;
import ru.weldalix.metainfo.server.annotations.Dependencies;
import ru.weldalix.metainfo.server.annotations.GenerationRule;
import ru.weldalix.metainfo.server.annotations.GenerationRules;
import ru.weldalix.metainfo.server.annotations.Group;
import ru.weldalix.metainfo.server.annotations.Groups;
import ru.weldalix.metainfo.server.annotations.LStr;
import ru.weldalix.metainfo.server.annotations.Metaclass;
import ru.weldalix.metainfo.server.annotations.Prop;
import ru.weldalix.metainfo.server.annotations.RequireType;

/**
 * Сессия чата
 */
@Entity
@Table(name = "tbl_chatsession")
@Tuplizer(impl = FlexPojoEntityTuplizer.class)
@UUIDPrefix("chatSession")
@Cacheable
@Cache(usage = CacheConcurrencyStrategy.TRANSACTIONAL)
@Metaclass(hidden = true, id = ChatSession.CLASS_ID, title = { @LStr("Сессия чата"),
		@LStr(lang = "en", value = "Chat session") }, attributes = {

				@Attribute(code = "title", editable = false, required = RequireType.SYSTEM_REQUIRED, searchableForLicensed = true, searchAnalizer = "ftsNoAnalyzer", title = {
						@LStr("Название"), @LStr(lang = "en", value = "Title") }, example = @LStr("1")),

				@Attribute(code = "number", editable = false, required = RequireType.SYSTEM_REQUIRED, unique = true, searchableForLicensed = true, searchAnalizer = "ftsNoAnalyzer", title = {
						@LStr("Номер"), @LStr(lang = "en", value = "Number") }, searchBoost = 2f, example = @LStr("1")) })
@DiscriminatorFormula("case_id")
@DiscriminatorValue(value = "-")
@Groups(@Group(code = "system", attrs = { "title", "chatLog", "state", "creationDate", "closedDate" }))
@GenerationRules({ @GenerationRule(attribute = "title", value = "{N}", enable = true),
		@GenerationRule(attribute = "number", value = "{N}", enable = true) })
public class ChatSession extends AbstractCasedBO implements IChatSession, IsSerializable
{
	/** Идентификатор метакласса сессии чата */
	public static final String CLASS_ID = "chatSession";

	/**
	 * Возвращает префикс UUID объектов класса.
	 */
	public static String getUUIDPrefix()
	{
		// Returns the same literal that getMetaClassId and getPrefixLoaderUUIDPrefix return. The
		// @UUIDPrefix annotation spells chatSession out separately, so changing CLASS_ID alone
		// would leave that annotation on the old value.
		return CLASS_ID;
	}

	/** Уникальный номер */
	@Column(name = "num_", unique = true)
	@Attribute(editable = false, required = RequireType.SYSTEM_REQUIRED, unique = true, searchableForLicensed = true, searchAnalizer = "ftsNoAnalyzer", title = {
			@LStr("Номер"), @LStr(lang = "en", value = "Number") }, searchBoost = 2f, example = @LStr("1"))
	@GenerationRule("{N}")
	private Long number;

	/*************************************************************************************************************
	 * Ответственный (сотрудник)
	 *************************************************************************************************************/
	@ManyToOne(targetEntity = Employee.class, fetch = FetchType.LAZY)
	@Index(name = "idx_chatsession_remployee")
	@Attribute(title = { @LStr("Ответственный (сотрудник)"), @LStr(lang = "en", value = "Responsible (employee)") }, example = {
			@LStr("Петров Иван Сергеевич"), @LStr(lang = "en", value = "George Junius Green") }, editable = false, searchableForLicensed = true, searchAnalizer = "ftsNoMorphNoStrictAnalyzer")
	@Dependencies(@Dependence(operationId = "remove", condition = {
	ActiveCondition.class }, action = ForbidResponsibleAction.class))
	private Employee responsibleEmployee;

	/**
	 * Время последнего изменения ответственных
	 */
	@Attribute(title = { @LStr("Время последнего изменения ответственных"),
			@LStr(lang = "en", value = "Time of the last responsible change") }, editable = false)
	private Date responsibleStartTime;

	/*************************************************************************************************************
	 * Ответственный (команда)
	 *************************************************************************************************************/
	@ManyToOne(targetEntity = Team.class, fetch = FetchType.LAZY)
	@Attribute(title = { @LStr("Ответственный (команда)"), @LStr(lang = "en", value = "Responsible (team)") }, example = {
			@LStr("Поддержка телефонии"), @LStr(lang = "en", value = "Telephony support") }, editable = false, searchableForLicensed = true, searchAnalizer = "ftsNoMorphNoStrictAnalyzer")
	@Index(name = "idx_chatsession_rteam")
	@Dependencies({
			// Two rules guard the team. On remove, when ActiveCondition holds,
			// ForbidResponsibleAction applies, exactly as on responsibleEmployee. On delete, with
			// no condition, EmployeeTeamForbidAction applies, a rule the employee field does not
			// carry.
			@Dependence(operationId = "remove", condition = ActiveCondition.class, action = ForbidResponsibleAction.class),
			@Dependence(operationId = "delete", action = EmployeeTeamForbidAction.class) })
	private Team responsibleTeam;

	/**
	 * Статус сессии
	 */
	@Attribute(title = { @LStr("Статус"), @LStr(lang = "en", value = "State") }, example = {
			@LStr("Новая"), @LStr(lang = "en", value = "New") }, editable = false, required = RequireType.SYSTEM_REQUIRED, type = "state", showPresentation = "stateTitleView", searchableForLicensed = true, searchAnalizer = "ftsNoMorphNoStrictAnalyzer")
	@Index(name = "idx_chatsession_state")
	@Column(name = "state", nullable = false)
	private String state;

	/**
	 * Время входа в статус
	 */
	@Attribute(title = { @LStr("Время входа в статус"), @LStr(lang = "en", value = "Time of state entry") }, editable = false, required = RequireType.SYSTEM_REQUIRED)
	private Date stateStartTime;

	/*************************************************************************************************************
	 * Папки
	 *************************************************************************************************************/
	@ManyToMany(targetEntity = FolderCatalogItem.class, cascade = { CascadeType.PERSIST, CascadeType.MERGE }, fetch = FetchType.LAZY)
	@JoinTable(name = "tbl_chatsession_folders", joinColumns = @JoinColumn(name = "chatsession_id"))
	@Attribute(type = "catalogItemSet", title = { @LStr("Папки"), @LStr(lang = "en", value = "Folders") }, example = @LStr("Запросы от VIP пользователей"), props = @Prop(name = "metaClassFqn", value = "folder$chatSession"))
	@Cache(usage = CacheConcurrencyStrategy.TRANSACTIONAL)
	private Set<FolderCatalogItem> folders = Sets.newHashSet();

	/*************************************************************************************************************
	 * Дата завершения
	 *************************************************************************************************************/
	@Column(name = "closed_date")
	@Attribute(title = { @LStr("Дата завершения"), @LStr(lang = "en", value = "Close date") }, editable = false, example = @LStr("2010-10-01 15:05:37"))
	private Date closedDate;

	/**
	 * Текст переписки.
	 */
	@Column(name = "chat_log")
	@Type(type = "ru.weldalix.common.server.hibernate.TextUserType")
	@Attribute(title = { @LStr("Текст переписки"), @LStr(lang = "en", value = "Chat log") }, editable = false, type = "richtext", searchableForLicensed = true, searchBoost = 1.5f, searchAnalizer = "ftsRussianAnalyzer", required = RequireType.NONE, example = { @LStr("<ul style ='margin:0; padding:0; list-style:none'> <li style ='background:#fff'><b>Петр (22:40):</b><br/>Здравствуйте! У меня возник вопрос.</li><li style ='background:#f4f6f7'><b>Иванов Иван (22:41):</b><br/>Здравствуйте, Петр, я готов ответить на Ваш вопрос.</li></ul>") ,
			@LStr(lang = "en", value = "<ul style ='margin:0; padding:0; list-style:none'> <li style ='background:#fff'><b>Peter (22:40)</b><br/>Hello! I have a question.</li><li style ='background:#f4f6f7'><b>George Green (22:41):</b><br/>Hello Peter, I am ready to answer your question.</li></ul>") })
	private String chatLog;

	/**
	 * Отображение по участнику на последнее прочитанное сообщение
	 */
	@ElementCollection
	@JoinTable(name = "tbl_sys_chat_lr_messages", joinColumns = @JoinColumn(name = "id"))
	@MapKeyColumn(name = "participant_id")
	@Column(name = "message_id")
	private Map<String, Long> lastReadMessages = Maps.newHashMap();

	/*************************************************************************************************************
	 * Вопрос
	 *************************************************************************************************************/
	@Column(name = "question")
	@Type(type = "ru.weldalix.common.server.hibernate.TextUserType")
	@Attribute(code = "question", title = { @LStr("Вопрос"), @LStr(lang = "en", value = "Question") }, computable = false, editable = false, editableInLists = false, type = "richtext", searchableForLicensed = true, searchAnalizer = "ftsRussianAnalyzer", required = RequireType.SYSTEM_REQUIRED, example = {
			@LStr("Здравствуйте! У меня вопрос."), @LStr(lang = "en", value = "Hello! I have a question.") })
	private String question;

	/*************************************************************************************************************
	 * Источник обращения
	 *************************************************************************************************************/
	@Index(name = "idx_chatsession_fromquestion")
	@ManyToOne(targetEntity = FromQuestionCatalogItem.class, fetch = FetchType.LAZY)
	@Attribute(code = "fromQuestion", title = { @LStr("Источник обращения"), @LStr(lang = "en", value = "Appeal source") }, computable = false, editable = false, editableInLists = false, searchableForLicensed = true, searchAnalizer = "ftsRussianAnalyzer", required = RequireType.SYSTEM_REQUIRED, example = {
			@LStr("Сайт"), @LStr(lang = "en", value = "site") })
	private FromQuestionCatalogItem fromQuestion;

	/*************************************************************************************************************
	 * Отвечена
	 *************************************************************************************************************/
	@Column(name = "replied")
	@Attribute(code = "replied", title = { @LStr("Отвечена"), @LStr(lang = "en", value = "Answered") }, computable = false, editable = true, editableInLists = false, searchableForLicensed = true, searchAnalizer = "ftsRussianAnalyzer", required = RequireType.SYSTEM_REQUIRED, example = {
			@LStr("Да"), @LStr(lang = "en", value = "Yes") })
	private boolean replied;

	/*************************************************************************************************************
	 * Оператор чата
	 *************************************************************************************************************/
	@Index(name = "idx_chatsession_operator")
	@ManyToOne(targetEntity = Employee.class, fetch = FetchType.LAZY)
	@Attribute(code = "chatOperator", title = { @LStr("Оператор чата"), @LStr(lang = "en", value = "Chat operator") }, computable = false, editable = true, editableInLists = false, searchableForLicensed = true, searchAnalizer = "ftsRussianAnalyzer", required = RequireType.NONE, example = {
			@LStr("Орлова Анна Владимировна"), @LStr(lang = "en", value = "Jane Marie Dou") })
	private Employee chatOperator;

	// Returns the stored transcript as rich text HTML, kept in the chat_log column through
	// TextUserType. The attribute is not required and the field has no default, so a session whose
	// log was never set returns null.
	public String getChatLog()
	{
		return chatLog;
	}

	// The operator is a lazy reference kept separate from responsibleEmployee, and unlike that
	// field it is editable through the metadata. While it is not loaded, Hibernate may hand back a
	// proxy rather than a fully loaded Employee.
	public Employee getChatOperator()
	{
		return chatOperator;
	}

	// Null until setClosedDate is called. The Date is returned by reference, so a caller that
	// changes it changes this entity's value too.
	@Override
	public Date getClosedDate()
	{
		return closedDate;
	}

	// Returns the live folder set, not a copy, so adding or removing items here changes the rows
	// in tbl_chatsession_folders when the session is saved. Because of the cascade, new
	// FolderCatalogItem objects are persisted or merged along with the session.
	public Set<FolderCatalogItem> getFolders()
	{
		return folders;
	}

	public FromQuestionCatalogItem getFromQuestion()
	{
		return fromQuestion;
	}

	// Returns the live map from participant id to the id of the last message that participant has
	// read. Each key holds one value, so recording 42 and then 57 for the same participant leaves
	// only 57 in tbl_sys_chat_lr_messages.
	public Map<String, Long> getLastReadMessages()
	{
		return lastReadMessages;
	}

	// Returns CLASS_ID, the same id that @Metaclass declares, so the instance and the annotation
	// name one metaclass.
	protected String getMetaClassId()
	{
		return CLASS_ID;
	}

	// Null on a new instance until the {N} generation rule or setNumber fills it. The num_ column
	// is unique, so two sessions with the same number cannot both be stored.
	public Long getNumber()
	{
		return number;
	}

	// Returns the same prefix as the static getUUIDPrefix, for callers that hold an instance
	// rather than the class.
	public String getPrefixLoaderUUIDPrefix()
	{
		return CLASS_ID;
	}

	// The metadata marks the question as system-required, but the field has no default, so a
	// freshly built session returns null here until setQuestion is called.
	public String getQuestion()
	{
		return question;
	}

	public Employee getResponsibleEmployee()
	{
		return responsibleEmployee;
	}

	// Not updated by setResponsibleEmployee or setResponsibleTeam; this value changes only when
	// setResponsibleStartTime is called.
	public Date getResponsibleStartTime()
	{
		return responsibleStartTime;
	}

	public Team getResponsibleTeam()
	{
		return responsibleTeam;
	}

	// The state is a code string shown through the stateTitleView presentation. This class checks
	// it against no list of allowed values.
	public String getState()
	{
		return state;
	}

	public Date getStateStartTime()
	{
		return stateStartTime;
	}

	// The field is a primitive, so a new session reads false, never null, until setReplied is
	// called.
	public boolean isReplied()
	{
		return replied;
	}

	public void setChatLog(String chatLog)
	{
		this.chatLog = chatLog;
	}

	public void setChatOperator(Employee chatOperator)
	{
		this.chatOperator = chatOperator;
	}

	public void setClosedDate(Date closedDate)
	{
		this.closedDate = closedDate;
	}

	// Replaces the whole set reference rather than its contents. Passing null makes getFolders
	// return null instead of the empty set the field starts with.
	public void setFolders(Set<FolderCatalogItem> folders)
	{
		this.folders = folders;
	}

	public void setFromQuestion(FromQuestionCatalogItem fromQuestion)
	{
		this.fromQuestion = fromQuestion;
	}

	// Replaces the map rather than merging into it, so entries held only by the old map are
	// dropped. Passing null replaces the initial empty map with null.
	public void setLastReadMessages(Map<String, Long> lastReadMessages)
	{
		this.lastReadMessages = lastReadMessages;
	}

	// Sets the number directly, bypassing nothing in this class. The unique num_ column still
	// rejects a value another stored session already has.
	public void setNumber(Long number)
	{
		this.number = number;
	}

	public void setQuestion(String question)
	{
		this.question = question;
	}

	public void setReplied(boolean replied)
	{
		this.replied = replied;
	}

	// Sets only the employee. responsibleStartTime and responsibleTeam keep their previous values,
	// so callers that change the responsible update those separately when they should change too.
	public void setResponsibleEmployee(Employee responsibleEmployee)
	{
		this.responsibleEmployee = responsibleEmployee;
	}

	public void setResponsibleStartTime(Date responsibleStartTime)
	{
		this.responsibleStartTime = responsibleStartTime;
	}

	// Sets only the team. responsibleEmployee and responsibleStartTime are left untouched by this
	// call.
	public void setResponsibleTeam(Team responsibleTeam)
	{
		this.responsibleTeam = responsibleTeam;
	}

	// Changes only the code; stateStartTime keeps its old value unless setStateStartTime is also
	// called. The state column is declared non-null, so a null code cannot be written to the
	// table.
	public void setState(String state)
	{
		this.state = state;
	}

	public void setStateStartTime(Date stateStartTime)
	{
		this.stateStartTime = stateStartTime;
	}
}
